// 替身：银联手机支付插件（JAR 方式）的 com.unionpay.UPPayAssistEx，只有 startPayByJAR。
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** 支付页面的 requestCode，结果回到调用方 Activity 的 onActivityResult */
	public static final int REQUEST_CODE = 10;

	/** 以 startActivityForResult 打开 payActivity，带上交易流水号 tn 和模式 mode；返回 0 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
