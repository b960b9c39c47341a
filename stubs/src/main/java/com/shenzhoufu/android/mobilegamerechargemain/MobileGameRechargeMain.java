// 替身：神州付手机充值卡支付 SDK 的充值页面（intent action com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain）。
// 启动即以未付费结束：setResult(RESULT_CODE, extra type='{"payResult":"0"}')；只有测试自己把 paid 设为 true 时 payResult 为 "1"。
// 结果中还带回 orderId。
package com.shenzhoufu.android.mobilegamerechargemain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MobileGameRechargeMain extends Activity {
	/** 充值页面回给调用方的 resultCode */
	public static final int RESULT_CODE = 10013;
	/** 测试可设为 true，即回答已付费 */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("orderId", getIntent().getStringExtra("orderId"));
		data.putExtra("type", "{\"payResult\":\"" + (paid ? "1" : "0") + "\"}");
		setResult(RESULT_CODE, data);
		finish();
	}
}
