/*
 * Collects payment options from one XML document into in-memory lists through SAX callbacks, and
 * callers read the results through the getters once parsing has finished. startDocument recreates
 * every list. startElement then builds entries from attributes alone, since characters and
 * endElement do nothing. Fields carry state across elements: ver comes from root, type and name
 * from the latest s or n element, and keyid_type from the latest pinfo element, so money and c
 * elements are routed by what came before them in document order. getLists also filters the type
 * list against the current provider name before returning it.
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

public class PayXMLParser extends DefaultHandler{
	/**
	 * Entries from s and n elements; RemoveMobile filters this list in place every time getLists
	 * runs.
	 */
	private List<PayType_XML_info> lists;
	/**
	 * These eight lists hold money entries, each only those whose type matches the code it is
	 * routed by in the money branch.
	 */
	private List<Pay_XML_info> cmcc;
	private List<Pay_XML_info> unicom;
	private List<Pay_XML_info> dianxin;
	private List<Pay_XML_info> alipay;
	
	private List<Pay_XML_info> phone;
	private List<Pay_XML_info> card;
	
	private List<Pay_XML_info> wpay;
	private List<Pay_XML_info> yinlian;
	
	/**
	 * One entry per pinfo element that reaches a gname attribute.
	 */
	private List<KeyID_info> keyid_infos;
	/**
	 * Code entries from c elements, split by the keyid_type of the latest pinfo.
	 */
	private List<Code_Info> dx_code;
	private List<Code_Info> yd_code;
	private List<Code_Info> lt_code;
	
	private Tip_info tip_info;
	
	/**
	 * name and type are set by the latest s or n element and copied into the money entries that
	 * follow.
	 */
	private String name;
	private int type;
	private String ver;
	/**
	 * Starts empty, so c elements seen before any pinfo match no list and are dropped.
	 */
	private String keyid_type = "";
	
	@Override
	public void startDocument() throws SAXException {
		// Every list is created anew, so lists taken through the getters from an earlier parse
		// keep their old contents; before the first parse the getters return null.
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
		// Only the ver attribute of root is kept; later entries copy it.
		if (localName.equals("root")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("ver"))
					ver = attr.getValue(i);
			}
		} 
		else if (localName.equals("s")) {
			// An s entry is added to lists only when its info attribute is read. Attributes after
			// info still fill the same object, but its type is whatever the type field holds at
			// that moment, so a type attribute placed after info leaves the previous element's
			// type in the entry.
			PayType_XML_info infos = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				// In s elements the ct attribute fills gv, whereas n elements read a gv attribute;
				// the other keys are the same in both branches.
				if (attr.getLocalName(i).equals("type")) {
					infos.ver = ver;
					// parseInt throws NumberFormatException for a non-numeric type, which ends the
					// parse; the parsed value stays in the field for the money elements that
					// follow.
					type = Integer.parseInt(attr.getValue(i));
				} else if (attr.getLocalName(i).equals("ct"))
					infos.gv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					infos.name = name;
				} else if (attr.getLocalName(i).equals("rmb"))
					infos.rmb = attr.getValue(i);
				else if (attr.getLocalName(i).equals("lv"))
					infos.lv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("rate"))
					infos.rate = attr.getValue(i);
				else if (attr.getLocalName(i).equals("coin"))
					infos.coin = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gt"))
					infos.gt = attr.getValue(i);
				else if (attr.getLocalName(i).equals("dex"))
					infos.dex = attr.getValue(i);
				else if (attr.getLocalName(i).equals("info")) {
					infos.info = attr.getValue(i);
					infos.type = type;
					lists.add(infos);
				}
			}
		} else if (localName.equals("n")) {
			// Handled like s elements, except that gv comes from a gv attribute rather than ct.
			PayType_XML_info infos = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					infos.ver = ver;
					type = Integer.parseInt(attr.getValue(i));
				} else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					infos.name = name;
				} else if (attr.getLocalName(i).equals("rmb"))
					infos.rmb = attr.getValue(i);
				else if (attr.getLocalName(i).equals("lv"))
					infos.lv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("rate"))
					infos.rate = attr.getValue(i);
				else if (attr.getLocalName(i).equals("coin"))
					infos.coin = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gt"))
					infos.gt = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gv"))
					infos.gv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("dex"))
					infos.dex = attr.getValue(i);
				else if (attr.getLocalName(i).equals("info")) {
					infos.info = attr.getValue(i);
					infos.type = type;
					lists.add(infos);
				}
			}
		}
		else if (localName.equals("money")) {
			// ver is copied at once, but type and name are copied only when info is read, so they
			// come from the latest s or n element.
			Pay_XML_info infos = new Pay_XML_info();
			infos.ver = ver;
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("rmb"))
					infos.rmb = attr.getValue(i);
				else if (attr.getLocalName(i).equals("lv"))
					infos.lv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("rate"))
					infos.rate = attr.getValue(i);
				else if (attr.getLocalName(i).equals("coin"))
					infos.coin = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gt"))
					infos.gt = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gv"))
					infos.gv = attr.getValue(i);
				else if (attr.getLocalName(i).equals("dex"))
					infos.dex = attr.getValue(i);
				else if (attr.getLocalName(i).equals("info")) {
					infos.info = attr.getValue(i);
					infos.type = type;
					infos.name = name;
					// Routing example: after an s element with type 11, each money child that has
					// info goes to dianxin; a type with no branch, such as 8, is built and then
					// discarded.
					if(type == 1)
						cmcc.add(infos);
					else if(type == 2)
						unicom.add(infos);
					else if(type == 11)
						dianxin.add(infos);
					else if(type == 3)
						alipay.add(infos);
					else if(type == 4)
						phone.add(infos);
					else if(type == 5)
						card.add(infos);
					else if(type == 6)
						wpay.add(infos);
					else if(type == 7)
						yinlian.add(infos);
				}
			}
		}
		else if (localName.equals("t1")) {
			// All t1 elements write into one shared Tip_info, so a later t1 overwrites whichever
			// of p1 and p2 it carries.
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("p1"))
					tip_info.t1 = attr.getValue(i);
				else if (attr.getLocalName(i).equals("p2"))
					tip_info.t2 = attr.getValue(i);
			}
		}
		else if (localName.equals("pinfo")) {
			// keyid_type changes as soon as type is read, even if this pinfo never reaches gname
			// and so is not added.
			KeyID_info infos = new KeyID_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					infos.TYPE = attr.getValue(i);
					keyid_type = attr.getValue(i);
				} 
				else if (attr.getLocalName(i).equals("aid")) 
					infos.AID = attr.getValue(i);
				else if (attr.getLocalName(i).equals("akey")) 
					infos.AKEY = attr.getValue(i);
				else if (attr.getLocalName(i).equals("cid")) 
					infos.CID = attr.getValue(i);
				else if (attr.getLocalName(i).equals("gname")) {
					infos.GNAME = attr.getValue(i);
					keyid_infos.add(infos);
				}
			}
		}else if (localName.equals("c")) {
			for (int i = 0; i < attr.getLength(); i++) {
				Code_Info infos = new Code_Info();
				if (attr.getLocalName(i).equals("price")) 
					infos.PRICE = attr.getValue(i);
				else if (attr.getLocalName(i).equals("code")){
					infos.CODE = attr.getValue(i);
					infos.TYPE = keyid_type;
					
					// Each code attribute yields one entry tagged with the latest pinfo type: 1
					// goes to yd_code, 2 to lt_code and 11 to dx_code, and any other type,
					// including the initial empty one, is dropped.
					if(keyid_type.equals("1"))
						yd_code.add(infos);
					else if(keyid_type.equals("2"))
						lt_code.add(infos);
					else if(keyid_type.equals("11"))
						dx_code.add(infos);
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String name)
			throws SAXException {
		if(localName.equals("type")){
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
	}
	
	/**
	 * Every getter returns the parser's own list object, so callers and the parser share it.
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
	
	public List<Pay_XML_info> getPhone(){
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
	 * Filtering runs on every call; a second call removes nothing more unless Utils.providersName
	 * has changed in between.
	 */
	public List<PayType_XML_info> getLists(){
		RemoveMobile();
		return lists;
	}
	
	public Tip_info getTip(){
		return tip_info;
	}
	
	// 按当前运营商移除其他运营商的支付方式（倒序遍历，删除不影响未检查的项）
	public void RemoveMobile(){
		if(Utils.providersName.equals("中国移动")){
			// For each of the three fixed provider names, entries of the other two of types 1, 2
			// and 11 are removed; with the first name, types [1, 2, 3, 11] become [1, 3]. Any
			// other non-empty name leaves the list untouched.
			for(int z = lists.size()-1;z>=0;z--){
				if(lists.get(z).type == 2)
					lists.remove(z);
				else if(lists.get(z).type == 11)
					lists.remove(z);
			}
		} else if(Utils.providersName.equals("中国联通")){
			for(int z = lists.size()-1;z>=0;z--){
				if(lists.get(z).type == 1)
					lists.remove(z);
				else if(lists.get(z).type == 11)
					lists.remove(z);
			}
		} else if(Utils.providersName.equals("中国电信")){
			for(int z = lists.size()-1;z>=0;z--){
				if(lists.get(z).type == 1)
					lists.remove(z);
				else if(lists.get(z).type == 2)
					lists.remove(z);
			}
		} else if(Utils.providersName.equals("")){
			// With an empty provider name all of types 1, 2 and 11 go, so [1, 2, 3, 11] becomes
			// [3].
			for(int z = lists.size()-1;z>=0;z--){
				if(lists.get(z).type == 1)
					lists.remove(z);
				else if(lists.get(z).type == 2)
					lists.remove(z);
				else if(lists.get(z).type == 11)
					lists.remove(z);
			}
		}
	}
}
