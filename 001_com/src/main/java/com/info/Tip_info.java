package com.info;

/**
 * 充值提示（payXML.xml 中的 t1：p1、p2）
 */
public class Tip_info {
	/**
	 * Both strings are null until assigned.
	 */
	public String t1;
	public String t2;
}
