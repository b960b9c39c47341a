/*
 * Reads a user XML reply through SAX into one User_info: the root element creates it and records
 * cmd and msg, and a user element fills the account fields such as state, token, nick, id, grade,
 * coin amounts and credit. Attributes not listed are ignored, and every value is kept as the
 * string given.
 */
package com.utils;

import com.info.User_info;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserXMLParser extends DefaultHandler {
	

	private User_info user_info;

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
			// A new object for each root, so every parse, or a further root, starts from empty
			// fields.
			user_info = new User_info();
			for (int i = 0; i < attr.getLength(); i++) {
				
				if (attr.getLocalName(i).equals("cmd")) {
					user_info.cmd = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("msg")) {
					user_info.msg = attr.getValue(i);
				}
				
			}
		}
				
			// Depends on root having come first: before it user_info is null and a user element
			// throws NullPointerException. A second user element overwrites only the attributes it
			// carries.
			if (localName.equals("user")) {
				for (int i = 0; i < attr.getLength(); i++) {
					if (attr.getLocalName(i).equals("state")) {
						user_info.state = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("token")) {
						user_info.token = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("nick")) {
						user_info.nick = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("id")) {
						user_info.id = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("grade")) {
						user_info.grade = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("sex")) {
						user_info.sex = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("head")) {
						user_info.head = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("tel")) {
						user_info.tel = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("coin1")) {
						user_info.coin1 = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("money")) {
						user_info.money = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("coin2")) {
						user_info.coin2 = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("credit")) {
						user_info.credit = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("dhk")) {
						user_info.dhk = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("dsk")) {
						user_info.dsk = attr.getValue(i);
					}else if (attr.getLocalName(i).equals("jfen")) {
						user_info.jfen = attr.getValue(i);
					}
				}
		}
		
	
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("user")) {

		}
	}

	@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			
		}
		 
	/**
	 * Returns the object filled during the last parse, or null if no root element was seen.
	 */
	public User_info getUserInfo(){

		return user_info;
	}

}
