/*
 * Does the same as the left-cell listener but for the right cell: it stores its pay type in
 * layout.flag and posts message 1 carrying that type, which re-marks IsCheck and refreshes the
 * list.
 */
package com.velvovio;

import android.os.Message;
import android.view.View;

/**
 * 为第二类点击事件 绑定监听事件
 */
final class SecondChargeTypeClickListener implements View.OnClickListener { // ListView条目点击事件
	private ChargeTypeAdapter adapter;
	private final int payType;

	SecondChargeTypeClickListener(ChargeTypeAdapter cta, int payfalg) {
		this.adapter = cta;
		this.payType = payfalg;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.layout.flag = this.payType;
		Message message = new Message();
		message.what = 1; 
		message.arg1 = this.payType; //为msg指定的类型 那个选择的支付方式
		this.adapter.layout.handler.sendMessage(message); //由handlerMessage()进行监听
	}
}
