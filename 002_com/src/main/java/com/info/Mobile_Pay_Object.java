/*
 * Groups payment holder classes with factory methods that build them. Each set_ method creates a
 * fresh nested object, copies its arguments into fields without checks, and returns it. Every
 * nested class except Pay_mm_info is static. The factories are instance methods, so callers need a
 * Mobile_Pay_Object to use them.
 */
package com.info;

import java.io.Serializable;

public class Mobile_Pay_Object
{
    //Pay_XML_InfoXML方式获得支付信息
    public static class Code_Info
    {
        /**
         * Fields start as empty strings rather than null, as in KeyID_info.
         */
        public String TYPE="";
        public String PRICE="";
        public String CODE="";
    }

    public static class KeyID_info
    {
        public String TYPE="";
        public String AID="";
        public String AKEY="";
        public String GNAME="";
        public String CID="";
    }

    public static class DX_Collection_Info
    {
        public String C1="";
        public String C2="";
        public String C3="";
        public String C4="";
        /**
         * CHANNELID starts at "0" while C1 to C4 start empty; set_DX overwrites all five.
         */
        public String CHANNELID="0";
    }

    //Cmcc Collection Info
    public static class MM_Collection_Info
    {
        /**
         * Unlike Code_Info, KeyID_info and DX_Collection_Info, these fields start null.
         */
        public String APPID;
        public String APPKEY;
        public String C1;
        public String C2;
        public String C3;
        public String C4;

    }




    //UnionCollection info
    public static class UN_Collection_Info
    {
        public String company;
        public String gamecode;
        public String gamename;
        public String keys;
    }



    //Pay Callback Info
    public static class Pay_Callback_Info implements Serializable
    {
        public String OK;
        public String ORDERID;
        public String PRICE; 
    }


    public static class SZF_Collection_Info implements Serializable
    {
        /**
         * set_SZF never touches merId, returnUrl or privateKey, so they keep these initial values
         * unless assigned directly; it also leaves orderId and md5String null.
         */
        public String merId="YOUR_MERCHANT_ID"; 
        public String gameAccount;
        public String orderId;
        public String payMoney;
        public String productName;
        public String returnUrl="http://www.pay-notify.example/mobile/chargeMobile/szfnotify.html"; 
        public String privateField;
        public String privateKey="YOUR_PRIVATE_KEY"; 
        public String md5String;
    }
    
    
    public static class AlixPay_Collection_Info implements Serializable
    {
        public String PRICE; 
        public String INFOS; 
        public String TITLE; 
    }

    /**
     * Not static, so an instance needs an enclosing object, as in outer.new Pay_mm_info(); GameId
     * starts at 0.
     */
    public class Pay_mm_info
    {
        public String uid;
        public String orderid;
        public int money;
        public int GameId=0;
    }
    
    public static class Re_Pay_info implements Serializable
    {
        public String price;

        public String orderID;

        public String ok;
    }

    public  AlixPay_Collection_Info set_AliPay(String price,String infos,String title){
        AlixPay_Collection_Info Alipay_cf = new AlixPay_Collection_Info();
        Alipay_cf.PRICE = price;
        Alipay_cf.INFOS = infos;
        Alipay_cf.TITLE = title;
        
        return Alipay_cf;
    }
    

    /**
     * The oderid argument is stored in ORDERID.
     */
    public  Pay_Callback_Info set_PayCallBack(String ok,String oderid,String price){
        Pay_Callback_Info cf = new Pay_Callback_Info();
        cf.OK = ok;
        cf.ORDERID = oderid;
        cf.PRICE  = price;
        
        return cf;
    }
    
    /**
     * gid is stored as gamecode and key as keys.
     */
    public  UN_Collection_Info set_UN(String com,String gid,String gname,String key){
        UN_Collection_Info UN_cf = new UN_Collection_Info();
        UN_cf.company = com;
        UN_cf.gamecode = gid;
        UN_cf.gamename = gname;
        UN_cf.keys = key;
        return UN_cf;
    }

    /**
     * Arguments map across by position, not by name: price goes to payMoney, gname to productName,
     * szfkey to gameAccount, and id to privateField.
     */
    public SZF_Collection_Info set_SZF(String price,String id,String gname,String szfkey){
        SZF_Collection_Info szf_cf = new SZF_Collection_Info();
        szf_cf.payMoney = price;
        szf_cf.productName = gname;
        szf_cf.gameAccount = szfkey;
        szf_cf.privateField = id;
        
        return szf_cf;
    }
    
    
    public DX_Collection_Info set_DX(String c1,String c2,String c3,String c4,String id){
        DX_Collection_Info dxcf = new DX_Collection_Info();
        dxcf.C1=c1;
        dxcf.C2=c2;
        dxcf.C3=c3;
        dxcf.C4=c4;
        dxcf.CHANNELID=id;
        return dxcf;
    }

    /**
     * id and key become APPID and APPKEY, and the four C values copy across unchanged.
     */
    public MM_Collection_Info set_MM(String id,String key,String C1,String C2,String C3,String C4){
        MM_Collection_Info cf = new MM_Collection_Info();
        cf.APPID = id;
        cf.APPKEY = key;
        cf.C1 = C1;
        cf.C2 = C2;
        cf.C3 = C3;
        cf.C4 = C4;
        return cf;
        
    }
}
