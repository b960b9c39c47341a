/*
 * Records the left cell's pay type as layout.flag, then posts message 1 with that type in arg1 so
 * the handler updates every option's IsCheck and refreshes the list.
 */
package com.velvovio;

import android.os.Message;
import android.view.View;

/**
 * 为第一类点击事件绑定监听事件
 */
final class FirstChargeTypeClickListener implements View.OnClickListener { // ListView条目点事件
	private ChargeTypeAdapter adapter;
	private final int payType;

	FirstChargeTypeClickListener(ChargeTypeAdapter cta, int payfalg) {
		this.adapter = cta;
		this.payType = payfalg;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.layout.flag = this.payType; //确定了支付方式
		Message message = new Message();
		message.what = 1;
		message.arg1 = this.payType;
		this.adapter.layout.handler.sendMessage(message);
	}
}
