// 替身：中国电信天翼 eStore 短信计费 SDK 的 com.estore.ui.CTEStoreSDKActivity。启动即以未付费结束：
// setResult(RESULT_CANCELED, extras resultCode=PAY_FAIL, resultMsg)；只有测试自己把 paid 设为 true 时回答 RESULT_OK、resultCode=PAY_SUCCESS。
// 结果中还带回调用方的 requestId、price。
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;
	/** 测试可设为 true，即回答已付费 */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		Bundle in = getIntent().getExtras();
		data.putExtra("requestId", in == null ? null : in.getString("requestId"));
		data.putExtra("price", in == null ? null : in.getString("price"));
		data.putExtra("resultCode", paid ? PAY_SUCCESS : PAY_FAIL);
		data.putExtra("resultMsg", paid ? "支付成功" : "用户取消，未付费");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
