// 替身：神州付手机充值卡支付 SDK 的 com.shenzhoufu.android.mobilegamerechargetool.Property（订单号的三个静态字段）。
package com.shenzhoufu.android.mobilegamerechargetool;

public class Property {
	public static String TRADENUMBER = "";
	public static String RADOMTIME = "";
	public static String RADOMNUMBER = "";
}
