/*
 * Dismisses the dialog, then calls ExitDismissListener directly with the same dialog, so the
 * cashier ends with whatever result is already recorded.
 */
package com.velvovio;

import android.content.DialogInterface;

/**
 * 支付失败提示的确定按钮：结果已记在 PaymentActivity 中，关闭后结束收银台
 */
final class ErrorDialogConfirmListener implements DialogInterface.OnClickListener {
	private GetSMSErrorLayout layout;

	ErrorDialogConfirmListener(GetSMSErrorLayout _layout) {
		this.layout = _layout;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new ExitDismissListener(layout.activity).onDismiss(dialog);
	}
}
