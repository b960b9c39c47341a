/*
 * Builds the plain field holders that each payment channel needs. Each set_ method copies its
 * arguments into a new nested holder and returns it, and the outer object keeps no state between
 * calls. The holders are static nested classes with public fields. Pay_Callback_Info,
 * SZF_Collection_Info and AlixPay_Collection_Info implement Serializable, so they can be passed
 * wherever a Serializable is required. KeyID_info and Code_Info have no builder here; their fields
 * start as empty strings.
 */
package com.info;

import java.io.Serializable;

/**
 * Has no fields, so a single instance can serve any number of builder calls.
 */
public class Mobile_Pay_Object {

	public Mobile_Pay_Object(){
		
	}
	
	/**
	 * Each call returns a fresh holder, so changing one result never affects an earlier one.
	 */
	public MM_Collection_Info set_MM(String APPID, String APPKEY,String C1, String C2,String C3, String C4){
		MM_Collection_Info info = new MM_Collection_Info();
		info.APPID = APPID; //计费appid
		info.APPKEY = APPKEY; //appkey
		info.C1 = C1; //计费代码
		info.C2 = C2;//道具代码
		info.C3 = C3; //道具名称
		info.C4 = C4; //道具描述
		return info;
	}
	
	public UN_Collection_Info set_UN(String company,String gamecode, String gamename,String keys){
		UN_Collection_Info info = new UN_Collection_Info();
		info.company = company; //支付方式
		info.gamecode = gamecode; //游戏编码 联通
		info.gamename = gamename; //游戏名称 联通
		info.keys = keys; //联通字段
		return info;
	}

	/**
	 * CHANNELID comes in as an argument and replaces the holder's default of "0".
	 */
	public DX_Collection_Info set_DX(String C1,String C2,String C3, String C4,String CHANNELID){
		DX_Collection_Info info = new DX_Collection_Info();
		info.C1 = C1; //道具代码
		info.C2 = C2; //交易流水号
		info.C3 = C3; //计费点代码
		info.C4 = C4; //道具名称
        info.CHANNELID = CHANNELID; //渠道号
		return info;
	}
	
	/**
	 * No method here fills this holder; every field starts as an empty string, so none reads as
	 * null until it is assigned.
	 */
	public static class KeyID_info{
		public String TYPE = "";
		public String AID = "";
		public String AKEY = "";
		public String GNAME = "";
		public String CID = "";
	}
	
	public static class Code_Info{
		public String TYPE = "";
		public String PRICE = "";
		public String CODE = "";
	}
	
	
	public AlixPay_Collection_Info set_AliPay(String PRICE,String INFOS,String TITLE){
		AlixPay_Collection_Info info =  new AlixPay_Collection_Info();
		info.PRICE = PRICE; //价格
		info.INFOS = INFOS; //描述
		info.TITLE = TITLE; //标题
		return info;
	}
	
	/**
	 * Static nested class, so serializing one does not pull in a Mobile_Pay_Object.
	 */
	public static class Pay_Callback_Info implements Serializable{
		public String OK;
		public String ORDERID; //订单ID
		public String PRICE; //交易金额
	}
	
	/**
	 * OK is copied exactly as given; nothing here interprets it.
	 */
	public Pay_Callback_Info set_PayCallBack(String OK,String ORDERID,String PRICE){
		Pay_Callback_Info info = new Pay_Callback_Info();
		info.OK = OK;
		info.ORDERID = ORDERID; //订单ID
		info.PRICE = PRICE; //交易金额
		return info;
	}
	
	
	/**
	 * Only the four arguments are set, and privateField comes second in the argument list, before
	 * productName. orderId and md5String stay null, and merId, returnUrl and privateKey keep their
	 * field defaults until a caller assigns them.
	 */
	public SZF_Collection_Info set_SZF(String payMoney ,String privateField,
			String productName,String gameAccount ){
		SZF_Collection_Info info = new SZF_Collection_Info();
		info.payMoney = payMoney;
		info.productName = productName;
		info.gameAccount = gameAccount;
		info.privateField = privateField;
		return info;
	}
	
	
	
	/**
	 * Static nested, like Pay_Callback_Info, so it can be serialized on its own.
	 */
	public static class SZF_Collection_Info implements Serializable{
		public String merId = "YOUR_MER_ID";
		
		 public String orderId;
		
		 public String payMoney;
		
		 public String productName;
		
		 public String gameAccount;
		
		 public String md5String;
		
		 public String returnUrl = "http://www.payhost.example/mobile/chargeMobile/szfnotify.html";
		
		 public String privateField ;

		 public String privateKey ="YOUR_PRIVATE_KEY";
	}

	/**
	 * A DX holder made directly has no null fields: the C fields start as "" and CHANNELID starts
	 * as "0".
	 */
	public static class DX_Collection_Info {
		public String C1 = "";
		public String C2 = "";
		public String C3 = "";
		public String C4 = "";
        public String CHANNELID = "0";
	}
	
	/**
	 * Unlike the DX holder, these fields start null until set_UN or a caller fills them.
	 */
	public static class UN_Collection_Info {
		public String company;
		public String gamecode;
		public String gamename;
		public String keys;
	}

	//MM集合
	public static class MM_Collection_Info {
		public String APPID;
		public String APPKEY;
		public String C1;
		public String C2;
		public String C3;
		public String C4;
	}
	
	public static class AlixPay_Collection_Info implements Serializable{
		public String PRICE;
		public String INFOS;
		public String TITLE;
	}
}
