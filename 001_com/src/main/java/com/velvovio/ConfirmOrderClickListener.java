package com.velvovio;

import android.content.Intent;
import android.view.View;

/**
 * 移除确认订单界面
 */
final class ConfirmOrderClickListener implements View.OnClickListener {
	private ConfirmOrderLayou layout;

	ConfirmOrderClickListener(ConfirmOrderLayou col) {
		this.layout = col;
	}

	@Override
	public final void onClick(View v) {
		// Acts only while confirmEnabled is true, and turns it off first, so repeated taps send a single
		// removal broadcast.
		if (this.layout.confirmEnabled) {
			layout.confirmEnabled = false;
			Intent sendIntent = new Intent();
			sendIntent.setAction("remove_confirmorder_view"); // 由收银台处理信息
			layout.activity.sendBroadcast(sendIntent); // 发送广播
		}
	}
}
