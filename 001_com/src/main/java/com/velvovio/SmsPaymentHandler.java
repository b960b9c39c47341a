/*
 * Drives the SMS payment screen on the handler's thread. 0 sends the SMS; 1 re-enables the charge
 * guard, closes the wait dialog and shows msg.obj as an error; 2 starts resultRunnable on a new
 * thread. 3 records success in PaymentActivity statics and broadcasts removal; 4 broadcasts a
 * failure; 5 sets the timeout flag and swaps the charge button for the retry button.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 建立Handler的子类定义监听事件
 */
final class SmsPaymentHandler extends Handler { // 自定义一个从Handler继承的类
	private ChinaunicomSMSPaymentLatyout layout;

	SmsPaymentHandler(ChinaunicomSMSPaymentLatyout cul) {
		this.layout = cul;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			layout.sendSMS();
		} else if (msg.what == 1) {
			layout.chargeEnabled = true;
			layout.waitDialog.dismiss();
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			String errorStr = String.valueOf(msg.obj);
			layout.showErrorDialog(errorStr);
		} else if (msg.what == 2) {
			new Thread(layout.resultRunnable).start(); // 启动获得结果线程
		} else if (msg.what == 3) { // 充值成功
			layout.waitDialog.dismiss();
			PaymentActivity.paymentResult = 0;
			PaymentActivity.smsoperationresult = "0";
			Intent sendIntent = new Intent("remove_shenzhoufu_view"); // 移除短信支付界面
			layout.activity.sendBroadcast(sendIntent);// 通知收银台销毁所有界面
		} else if (msg.what == 4) { // 充值失败
			layout.waitDialog.dismiss();
			Intent sendIntent = new Intent("get_smsresult_error");
			layout.activity.sendBroadcast(sendIntent);// 通知收银台，充值失败有错误

		} else if (msg.what == 5) {
			layout.waitDialog.dismiss();
			PaymentActivity.IsTimeOut = true;// 设置超时标志
			layout.promptView.setText(ResourceTool.GetResourceId(layout.activity, "linkpay_sms_timeout_prompt", "string")); // 将超时提示显示到界面
			layout.chargeButton.setVisibility(View.GONE);
			layout.retryButton.setVisibility(View.VISIBLE);
		}
	}
}
