/*
 * Plain holder for one recharge-amount entry with the same fields as PayType_XML_info. The strings
 * default to null and type to 0.
 */
package com.info;

/**
 * 充值金额信息（payXML.xml 中的 money）
 */
public class Pay_XML_info {
	public String ver;
	public String rmb;
	public String lv;
	public String rate;
	public String coin;
	public String gt;
	public String gv;
	public String dex;
	public String info;
	public String name;
	public int type;
}
