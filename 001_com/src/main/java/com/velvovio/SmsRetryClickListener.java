/*
 * Passes taps on the retry button, which message 5 of SmsPaymentHandler makes visible, to
 * layout.retryGetResult.
 */
package com.velvovio;

import android.view.View;

/**
 * 重试按钮监听事件
 */
final class SmsRetryClickListener implements View.OnClickListener {
	private ChinaunicomSMSPaymentLatyout layout;

	SmsRetryClickListener(ChinaunicomSMSPaymentLatyout cul) {
		this.layout = cul;
	}

	@Override
	public final void onClick(View v) {
		layout.retryGetResult();
	}
}
