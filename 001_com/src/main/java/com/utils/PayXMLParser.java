/*
 * Parses a payment configuration XML through SAX callbacks into lists that callers read through
 * the getters once parsing ends. startDocument must run first, since it creates every list.
 * startElement dispatches on the element's local name and keeps running state (the root version,
 * the last payment type and name, the last key-id type) that later elements read, so the order of
 * elements decides where each record lands. Payment-type rows go to one list, amount rows are
 * bucketed by the latest type, and codes by the latest key-id type.
 */
package com.utils;

import com.info.Mobile_Pay_Object.Code_Info;
import com.info.Mobile_Pay_Object.KeyID_info;
import com.info.PayType_XML_info;
import com.info.Pay_XML_info;
import com.info.Tip_info;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PayXMLParser extends DefaultHandler {
	
	private List<PayType_XML_info> lists;
	private List<Pay_XML_info> cmcc;
	private List<Pay_XML_info> unicom;
	private List<Pay_XML_info> dianxin;
	private List<Pay_XML_info> alipay;
	private List<Pay_XML_info> phone;
	private List<Pay_XML_info> card;
	private List<Pay_XML_info> wpay;
	private List<Pay_XML_info> yinlian;
	/**
	 * Name of the last s or n element, copied onto each later money record.
	 */
	private String name;
	
	private Tip_info tip_info;
	
	/**
	 * Type of the last pinfo element; it starts empty, so c elements seen before any pinfo match
	 * no bucket and are dropped.
	 */
	private String keyid_type = "";
	
	private List<KeyID_info> keyid_infos;
	private List<Code_Info> yd_code;
	private List<Code_Info> dx_code;
	private List<Code_Info> lt_code;
	
	/**
	 * Type of the last s or n element that had a type attribute; money elements read it to pick
	 * their bucket, so each money row must follow its type row.
	 */
	private int type;
	private String ver;
	/**
	 * Read once when the parser is built, so a later change to the shared provider name does not
	 * reach an existing parser.
	 */
	private String providersName = Utils.providersName;
	@Override
	public void startDocument() throws SAXException {
		// Runs at the start of each parse and replaces every list, so reusing the parser drops the
		// earlier results; ver, type, name and keyid_type are not reset.
		lists = new ArrayList<PayType_XML_info>();
		cmcc = new ArrayList<Pay_XML_info>();
		unicom = new ArrayList<Pay_XML_info>();
		alipay = new ArrayList<Pay_XML_info>();
		phone = new ArrayList<Pay_XML_info>();
		card = new ArrayList<Pay_XML_info>();
		wpay = new ArrayList<Pay_XML_info>();
		yinlian = new ArrayList<Pay_XML_info>();
		dianxin = new ArrayList<Pay_XML_info>();
		
		tip_info = new Tip_info();
		
		keyid_infos = new ArrayList<KeyID_info>();
		yd_code = new ArrayList<Code_Info>();
		dx_code = new ArrayList<Code_Info>();
		lt_code = new ArrayList<Code_Info>();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		// The root's ver is stamped on later records; without it they get null.
		if (localName.equals("root")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("ver")) {
					ver = attr.getValue(i);
					
				}
				
			}
		}else if (localName.equals("s")) {
			PayType_XML_info typeInfo = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					typeInfo.ver = ver;
					type = Integer.parseInt(attr.getValue(i));
				}else if (attr.getLocalName(i).equals("ct")) {
					typeInfo.gv = attr.getValue(i);
						
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					typeInfo.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					typeInfo.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					typeInfo.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					typeInfo.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					typeInfo.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					typeInfo.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					typeInfo.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					// The record is stored only when info is reached, with the type parsed so far:
					// if info comes before type, it carries the previous element's type, and
					// without info it is never stored.
					typeInfo.info = attr.getValue(i);
					typeInfo.type = type;
					lists.add(typeInfo);
				}
			}

		}else if (localName.equals("n")) {
			PayType_XML_info typeInfo = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					typeInfo.ver = ver;
					type = Integer.parseInt(attr.getValue(i));
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					typeInfo.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					typeInfo.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					typeInfo.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					typeInfo.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					typeInfo.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					typeInfo.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gv")) {
					typeInfo.gv =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					typeInfo.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					typeInfo.info = attr.getValue(i);
					typeInfo.type = type;
					lists.add(typeInfo);
				}
			}

		}else if (localName.equals("money")) {
			// Money rows have no type of their own and inherit type and name from the last s or n
			// element.
			Pay_XML_info moneyInfo = new Pay_XML_info();
			moneyInfo.ver = ver;
			for (int i = 0; i < attr.getLength(); i++) {
	
			    if (attr.getLocalName(i).equals("rmb")) {
					moneyInfo.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					moneyInfo.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					moneyInfo.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					moneyInfo.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					moneyInfo.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gv")) {
					moneyInfo.gv =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					moneyInfo.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					moneyInfo.info = attr.getValue(i);
					moneyInfo.type = type;
					moneyInfo.name = name;
					// Type 1 goes to cmcc, 2 to unicom, 11 to dianxin, 3 to alipay, 4 to phone, 5
					// to card, 6 to wpay and 7 to yinlian; a row under any other type is built but
					// kept nowhere.
					if (type == 1) {
						cmcc.add(moneyInfo);
					}else if (type == 2) {
						unicom.add(moneyInfo);
					}else if (type == 11) {
						dianxin.add(moneyInfo);
					}else if (type == 3) {
						alipay.add(moneyInfo);
					}else if (type == 4) {
						phone.add(moneyInfo);
					}else if (type == 5) {
						card.add(moneyInfo);
					}else if (type == 6) {
						wpay.add(moneyInfo);
					}else if (type == 7) {
						yinlian.add(moneyInfo);
					}
				}
			}

		}else if (localName.equals("t1")) {
			// A later t1 element overwrites the tip texts, since there is one Tip_info per parse.
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("p1")) {
					tip_info.t1 = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("p2")) {
					tip_info.t2 = attr.getValue(i);
				}
			}
			
		}else if (localName.equals("pinfo")) {
			KeyID_info keyid_info = new KeyID_info();

			for (int i = 0; i < attr.getLength(); i++) {
				
				if (attr.getLocalName(i).equals("type")) {
					keyid_info.TYPE = attr.getValue(i);
					keyid_type = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("aid")) {
					keyid_info.AID = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("akey")) {
					keyid_info.AKEY = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("cid")) {
					keyid_info.CID = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gname")) {
					keyid_info.GNAME = attr.getValue(i);
					// gname triggers storing, so attributes after it still reach the stored
					// object, and a pinfo without gname is not kept.
					keyid_infos.add(keyid_info);
				}
			}
			
		}else if (localName.equals("c")) {

			// Codes are bucketed by the preceding pinfo type: 1 to yd_code, 2 to lt_code, 11 to
			// dx_code, others dropped. Only the code attribute adds a record.
			for (int i = 0; i < attr.getLength(); i++) {
				Code_Info code_info = new Code_Info();
				if (attr.getLocalName(i).equals("price")) {
					code_info.PRICE = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("code")) {
					code_info.CODE = attr.getValue(i);
					code_info.TYPE = keyid_type;
					if (keyid_type.equals("1")) {
						yd_code.add(code_info);
					}else if (keyid_type.equals("2")) {
						lt_code.add(code_info);
					}else if (keyid_type.equals("11")) {
						dx_code.add(code_info);
					}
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
	 * The getters return the live lists, not copies, and return null before any document is
	 * parsed.
	 */
	public List<Pay_XML_info> getCMCC(){
		return cmcc;
	}
	
	public List<Pay_XML_info> getUniCome(){
		return unicom;
	}
	
	public List<Pay_XML_info> getAlipay(){
		return alipay;
	}

	public List<Pay_XML_info> getPhone() {
		return phone;
	}
	
	public List<Pay_XML_info> getWpay(){
		return wpay;
	}
	
	public List<Pay_XML_info> getYinlian(){
		return yinlian;
	}
	public List<Pay_XML_info> getCard(){
		return card;
	}
	public List<Pay_XML_info> getDianXin(){
		return dianxin;
	}
	
	public List<Code_Info> getDXCode(){
		return dx_code;
	}
	public List<Code_Info> getYDCode(){
		return yd_code;
	}
	public List<Code_Info> getLTCode(){
		return lt_code;
	}
	
	public List<KeyID_info> getKeyIDs(){
		return keyid_infos;
	}
	
	/**
	 * Trims the list in place on each call; repeating is harmless because the same types are
	 * removed again.
	 */
	public List<PayType_XML_info> getLists(){
		RemoveMobile();
		return lists;
	}
	
	public Tip_info getTip(){

		return tip_info;
	}
	
	/**
	 * Drops the carrier payment types that do not belong to the current provider.
	 */
	public void RemoveMobile(){
		// Each branch walks lists by index and removes the carrier types foreign to the provider;
		// after a removal z is decremented so the element that shifted into slot z is checked
		// next. For example, in this first branch types [1, 2, 11, 3] become [1, 3]: at z = 1 the
		// 2 is removed, the loop step brings z back to 1, and the 11 now there is removed too.
		if (providersName.equals("\u4e2d\u56fd\u79fb\u52a8")) {
			for (int z = 0; z < lists.size(); z++) {
				if (lists.get(z).type == 2) {
					lists.remove(z);
					z--;
					continue;
				}
				if (lists.get(z).type == 11) {
					lists.remove(z);
					z--;
				}
			}
		}else if (providersName.equals("\u4e2d\u56fd\u8054\u901a")) {
			for (int z = 0; z < lists.size(); z++) {
				if (lists.get(z).type == 1) {
					lists.remove(z);
					z--;
					continue;
				}
				if (lists.get(z).type == 11) {
					lists.remove(z);
					z--;
				}
			}
		}else if (providersName.equals("\u4e2d\u56fd\u7535\u4fe1")) {
			for (int z = 0; z < lists.size(); z++) {
				if (lists.get(z).type == 1) {
					lists.remove(z);
					z--;
					continue;
				}
				if (lists.get(z).type == 2) {
					lists.remove(z);
					z--;
				}
			}
		}else if (providersName.equals("")) {
			// With an empty provider name, all three carrier types 1, 2 and 11 are removed.
			for (int z = 0; z < lists.size(); z++) {
				if (lists.get(z).type == 1) {
					lists.remove(z);
					z--;
					continue;
				}
				if (lists.get(z).type == 2) {
					lists.remove(z);
					z--;
					continue;
				}
				if (lists.get(z).type == 11) {
					lists.remove(z);
					z--;
				}
			}
		}
	}

}
