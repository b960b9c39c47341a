/*
 * Sets failure and the localized get-result error in PaymentActivity's statics before dismissing.
 * ExitDismissListener, called directly afterwards, therefore sees that result.
 */
package com.velvovio;

import android.content.DialogInterface;

/**
 * 未查到结果时确认退出：以“查询结果失败”返回给调用方并结束收银台
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private GetSMSErrorLayout layout;

	ExitConfirmListener(GetSMSErrorLayout _layout) {
		this.layout = _layout;
	}

	public final void onClick(DialogInterface dialog, int which) {
		PaymentActivity.paymentResult = 1;
		PaymentActivity.errorstr = layout.getResources().getString(ResourceTool.GetResourceId(layout.activity, "linkpay_sms_getresult_error", "string"));
		dialog.dismiss();
		new ExitDismissListener(layout.activity).onDismiss(dialog);
	}
}
