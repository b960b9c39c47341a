// 替身：支付宝快捷支付 SDK 的 com.alipay.android.app.sdk.AliPay。pay 回答用户取消（resultStatus 6001，未付费），
// 只有测试自己把 paid 设为 true 时回答 9000（支付成功）。
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	/** 测试可设为 true，pay 即回答已付费 */
	public static boolean paid = false;

	public AliPay(Activity activity, Handler handler) {
	}

	/** 同步调用（真的 SDK 要在子线程里调），返回结果串 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
