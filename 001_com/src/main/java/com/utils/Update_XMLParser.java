/*
 * Reads an update-check XML through SAX: a root element creates a fresh VersionInfo, a data
 * element fills its update state, download url, md5, title and description, and a share element
 * writes the share title and message straight into static fields of ShareUtils, so that part takes
 * effect globally during parsing rather than through the result.
 */
package com.utils;

import com.info.VersionInfo;
import com.elnovex.share.ShareUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Update_XMLParser extends DefaultHandler {
	

	private VersionInfo v_info;

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		if (localName.equals("root")) {
			v_info = new VersionInfo();
			for (int i = 0; i < attr.getLength(); i++) {

				if (attr.getLocalName(i).equals("cmd")) {
				}
			}
		

		}else if (localName.equals("data")) {
			// data must come after root; before it v_info is null and setting a field throws
			// NullPointerException.
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("upstate")) {
					v_info.update = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("url")) {
					v_info.url = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("md5code")) {
					v_info.md5 = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("title")) {
					v_info.title = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("des")) {
					v_info.des = attr.getValue(i);
				}
			}
		}else if (localName.equals("share")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("title")) {
					ShareUtils.shareTitle = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("msg")) {
					ShareUtils.shareMsg = attr.getValue(i);
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("type")) {

		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
	}
	/**
	 * Null if the document had no root element; a second root replaces the earlier result.
	 */
	public VersionInfo get_Vinfo(){
		return v_info;
	}

}
