/*
 * Main-thread side of the card payment flow. what 0 starts another getResult poll on a new thread,
 * 1 shows an exit dialog with errorStr, 2 closes the wait dialog, and 3 marks the payment
 * successful and broadcasts remove_shenzhoufu_view.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ShenZhouFuHandler extends Handler{
	private ShenZhouFuLayout layout;
	ShenZhouFuHandler(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Thread getResultThread = new Thread(layout.resultRunnable);
			getResultThread.start();
			break;
		case 1:
			Bundle bundle = msg.getData();
			String errorStr = bundle.getString("errorStr");
			UiFunctions.exitDialog(layout.activity, errorStr, null);
			break;
		case 2:
			layout.waitDialog.dismiss();
			break;
		case 3:
			// 0 means success here; the failure branch of getResult stores 1.
			PaymentActivity.paymentResult = 0;
			PaymentActivity.szoperationresult = "0";
			Intent intent = new Intent("remove_shenzhoufu_view");
			layout.activity.sendBroadcast(intent);
			break;
		default:break;
		}
	}
}
