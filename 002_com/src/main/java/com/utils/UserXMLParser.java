/*
 * Reads one user response document into a single User_info through SAX callbacks, taking values
 * only from attributes. The root element creates the object and sets cmd and msg, and a following
 * user element fills the remaining fields of that same object. Root must therefore come before
 * user, and getUserInfo returns null until a root element has been seen.
 */
package com.utils;

import com.info.User_info;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserXMLParser extends DefaultHandler{
	private User_info  user_info;

	@Override
	public void startDocument() throws SAXException {
	}
	
	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		if(localName.equals("root")){
			// Each root element replaces the previous object, so only data after the last root
			// survives.
			user_info = new User_info();
			for(int i=0; i<attr.getLength(); i++){
				if(attr.getLocalName(i).equals("cmd"))
					user_info.cmd = attr.getValue(i);
				else if(attr.getLocalName(i).equals("msg"))
					user_info.msg = attr.getValue(i);
			}
		}
		// Fields not present as attributes keep whatever User_info gives them by default.
		if(localName.equals("user")){
			for(int i=0; i<attr.getLength(); i++){
				if(attr.getLocalName(i).equals("state"))
					user_info.state = attr.getValue(i);
				else if(attr.getLocalName(i).equals("token"))
					user_info.token = attr.getValue(i);
				else if(attr.getLocalName(i).equals("nick"))
					user_info.nick = attr.getValue(i);
				else if(attr.getLocalName(i).equals("id"))
					user_info.id = attr.getValue(i);
				else if(attr.getLocalName(i).equals("grade"))
					user_info.grade = attr.getValue(i);
				else if(attr.getLocalName(i).equals("sex"))
					user_info.sex = attr.getValue(i);
				else if(attr.getLocalName(i).equals("head")){
				  	// An empty head is skipped and keeps its default; a non-numeric one throws
				  	// NumberFormatException out of the parse.
				  	if(!attr.getValue(i).equals(""))
				  		user_info.head = Integer.parseInt(attr.getValue(i));
				}
				else if(attr.getLocalName(i).equals("tel"))
					user_info.tel = attr.getValue(i);
				else if(attr.getLocalName(i).equals("coin1"))
					user_info.coin1 = attr.getValue(i);
				else if(attr.getLocalName(i).equals("money"))
					user_info.money = attr.getValue(i);
				else if(attr.getLocalName(i).equals("coin2"))
					user_info.coin2 = attr.getValue(i);
				else if(attr.getLocalName(i).equals("credit")){
				  	// The same applies to credit, parsed as a long.
				  	if(!attr.getValue(i).equals(""))
				  		user_info.credit = Long.parseLong(attr.getValue(i));
				}
				else if(attr.getLocalName(i).equals("dhk"))
					user_info.dhk = attr.getValue(i);
				else if(attr.getLocalName(i).equals("dsk"))
					user_info.dsk = attr.getValue(i);
				else if(attr.getLocalName(i).equals("jfen"))
					user_info.jfen = attr.getValue(i);
			} 
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String name)
			throws SAXException {
		if(localName.equals("user")){
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
	}	
	
	/**
	 * Returns the live object, which a later parse replaces rather than updates.
	 */
	public User_info getUserInfo() {
		return user_info;
	}
}
