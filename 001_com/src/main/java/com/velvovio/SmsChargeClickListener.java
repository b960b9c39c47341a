package com.velvovio;

import android.view.View;

/**
 * 选择发送短信
 */
final class SmsChargeClickListener implements View.OnClickListener {
	/**
	 * Starts the SMS charge at most once until field chargeEnabled is set again by handler message 1.
	 */
	private ChinaunicomSMSPaymentLatyout layout;

	SmsChargeClickListener(ChinaunicomSMSPaymentLatyout cul) {
		this.layout = cul;
	}

	@Override
	public final void onClick(View v) {
		if (layout.chargeEnabled) {
			// The guard is cleared before the wait dialog and worker start, so a second tap does
			// nothing.
			layout.chargeEnabled = false;
			UiFunctions.startWaitDialog(
					this.layout.getResources().getString(
							ResourceTool.GetResourceId(this.layout.activity, "linkpay_sms_chargeing", "string")),
							this.layout.waitDialog, this.layout.activity); // 显示正在充值对话框

			new Thread(this.layout.orderRunnable).start();
		}
	}
}
