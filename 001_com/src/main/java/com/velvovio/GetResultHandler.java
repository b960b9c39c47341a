/*
 * Drives the result query for GetSMSErrorLayout. Message 0 restarts layout.getResultRunnable on a
 * fresh thread. On success (3) the static result is set to 0 before the broadcast, so the
 * cashier's receiver switches to the success screen with the result already recorded.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 查询短信支付结果：0 再查一次；1 obj 为错误文字，关闭等待框后提示；3 支付成功
 */
final class GetResultHandler extends Handler {
	private GetSMSErrorLayout layout;

	GetResultHandler(GetSMSErrorLayout _layout) {
		this.layout = _layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			new Thread(layout.getResultRunnable).start();
			break;
		case 1:
			layout.progressDialog.dismiss();
			layout.showErrorDialog(String.valueOf(msg.obj));
			break;
		case 3:
			layout.progressDialog.dismiss();
			PaymentActivity.paymentResult = 0;
			PaymentActivity.smsoperationresult = "0";
			layout.activity.sendBroadcast(new Intent("remove_shenzhoufu_view"));// 通知收银台显示充值成功
			break;
		default:break;
		}
	}
}
