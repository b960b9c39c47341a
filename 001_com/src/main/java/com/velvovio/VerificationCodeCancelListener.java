/*
 * Cancel-button handler for EnterVerificationCodeDialog: it dismisses the dialog first, then posts
 * empty message 9 to the dialog's parentHandler.
 */
package com.velvovio;

import android.view.View;

/**
 * 输入验证码窗口的取消按钮：关闭窗口，并让上一级重新启用“下一步”（消息 9）
 */
final class VerificationCodeCancelListener implements View.OnClickListener {
	private EnterVerificationCodeDialog dialog;

	VerificationCodeCancelListener(EnterVerificationCodeDialog evcd) {
		this.dialog = evcd;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		this.dialog.parentHandler.sendEmptyMessage(9);
	}
}
