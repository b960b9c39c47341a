/*
 * Confirm-button handler: it stores the trimmed input in the dialog's randomCode field and shows
 * the waiting dialog. It then runs checkVerificationCode on a new worker thread, so the check
 * stays off the UI thread.
 */
package com.velvovio;

import android.view.View;
import android.widget.EditText;

/**
 * 输入验证码窗口里的确定按钮：记下验证码，显示等待框，在子线程中校验
 */
final class VerificationCodeConfirmListener implements View.OnClickListener {
	private EnterVerificationCodeDialog dialog;
	private final EditText codeInput;

	VerificationCodeConfirmListener(EnterVerificationCodeDialog evcd, EditText editText) {
		this.dialog = evcd;
		this.codeInput = editText;
	}

	@Override
	public final void onClick(View v) {
		// Written before the thread starts, so the check reads the value typed at the moment of
		// the click.
		this.dialog.randomCode = this.codeInput.getText().toString().trim();
		this.dialog.progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				dialog.checkVerificationCode();
			}
		}).start();
	}
}
