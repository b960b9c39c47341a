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

/**
 * SAX handler for the payment config. It collects pay types, per-type price tiers, tip text, key
 * records and per-carrier codes.
 */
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
	private String name;
	
	private Tip_info tip_info;
	
	private String keyid_type = "";
	
	private List<KeyID_info> keyid_infos;
	private List<Code_Info> yd_code;
	private List<Code_Info> dx_code;
	private List<Code_Info> lt_code;
	
	private int type;
	private String ver;
	/**
	 * Read once when the handler is built, so later changes to Utils.providersName do not affect
	 * RemoveMobile.
	 */
	private String providersName = Utils.providersName;
	@Override
	public void startDocument() throws SAXException {
		// Lists are created fresh for each document, so reusing the handler does not mix results.
		// Getters return null before any parse has started.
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
		// Matching uses localName, which a parser may leave empty when namespace processing is
		// off; in that case no element matches.
		if (localName.equals("root")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("ver")) {
					// ver is copied into every later s, n and money entry, so root must come
					// before them.
					ver = attr.getValue(i);
					
				}
				
			}
		}else if (localName.equals("s")) {
			PayType_XML_info info1 = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					info1.ver = ver;
					// type is kept in a field so that following money elements inherit it. A
					// non-numeric value throws NumberFormatException and ends the parse.
					type = Integer.parseInt(attr.getValue(i));
				}else if (attr.getLocalName(i).equals("ct")) {
					// s takes its gv from the ct attribute, while n and money read gv directly.
					info1.gv = attr.getValue(i);
						
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					info1.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					info1.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					info1.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					info1.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					info1.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					info1.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					info1.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					info1.info = attr.getValue(i);
					info1.type = type;
					lists.add(info1);
				}
			}

		}else if (localName.equals("n")) {
			PayType_XML_info info1 = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					info1.ver = ver;
					type = Integer.parseInt(attr.getValue(i));
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					info1.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					info1.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					info1.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					info1.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					info1.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					info1.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gv")) {
					info1.gv =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					info1.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					info1.info = attr.getValue(i);
					info1.type = type;
					lists.add(info1);
				}
			}

		}else if (localName.equals("money")) {
			// A money entry joins the group of the last s or n element's type and name. Types
			// other than 1 to 7 and 11 are parsed but stored in no list.
			Pay_XML_info info2 = new Pay_XML_info();
			info2.ver = ver;
			for (int i = 0; i < attr.getLength(); i++) {
	
			    if (attr.getLocalName(i).equals("rmb")) {
					info2.rmb = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("lv")) {
					info2.lv = attr.getValue(i);
				
				}else if (attr.getLocalName(i).equals("rate")) {
					info2.rate =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("coin")) {
					info2.coin =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gt")) {
					info2.gt =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("gv")) {
					info2.gv =attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("dex")) {
					info2.dex = attr.getValue(i);
					
				}else if (attr.getLocalName(i).equals("info")) {
					info2.info = attr.getValue(i);
					info2.type = type;
					info2.name = name;
					if (type == 1) {
						cmcc.add(info2);
					}else if (type == 2) {
						unicom.add(info2);
					}else if (type == 11) {
						dianxin.add(info2);
					}else if (type == 3) {
						alipay.add(info2);
					}else if (type == 4) {
						phone.add(info2);
					}else if (type == 5) {
						card.add(info2);
					}else if (type == 6) {
						wpay.add(info2);
					}else if (type == 7) {
						yinlian.add(info2);
					}
				}
			}

		}else if (localName.equals("t1")) {
			// p1 fills t1 and p2 fills t2. A later t1 element overwrites earlier values.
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
					// keyid_type carries over to the c elements that follow, which file their
					// codes under this type. Any c element that comes before a pinfo matches no
					// list.
					keyid_type = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("aid")) {
					keyid_info.AID = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("akey")) {
					keyid_info.AKEY = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("cid")) {
					keyid_info.CID = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gname")) {
					// The record is added when gname is seen, so a pinfo without gname is dropped.
					keyid_info.GNAME = attr.getValue(i);
					keyid_infos.add(keyid_info);
				}
			}
			
		}else if (localName.equals("c")) {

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
	 * RemoveMobile filters lists in place on every call. Repeated calls change nothing further,
	 * because nothing is ever re-added.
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
		// Each branch keeps one carrier type out of 1, 2 and 11 and removes the other two. The
		// last branch removes all three. Any other providersName keeps everything.
		if (providersName.equals("\u4e2d\u56fd\u79fb\u52a8")) {
			for (int z = 0; z < lists.size(); z++) {
				if (lists.get(z).type == 2) {
					lists.remove(z);
					// z-- makes up for the shift after remove(z), so the element that moved into
					// slot z is checked next. continue stops the next check from reading index z
					// after it was lowered, which could be -1.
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
