/*
 * Plain holder for one payment-method entry. The strings stay null and type stays 0 until
 * assigned.
 */
package com.info;

/**
 * 充值方式信息（payXML.xml 中的 s、n）
 */
public class PayType_XML_info {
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
