// 替身：银联手机支付插件的支付页面 com.unionpay.uppay.PayActivity。启动即以未付费结束：
// setResult(RESULT_CANCELED, extra pay_result="cancel")；只有测试自己把 paid 设为 true 时回答 RESULT_OK、pay_result="success"。
// 结果中还带回 tn。
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** 测试可设为 true，即回答已付费 */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("tn", getIntent().getStringExtra("tn"));
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
