/*
 * Applies verification results on the Handler's thread. Message 1 closes both the waiting dialog
 * and the code dialog; message 2 closes only the waiting dialog and shows obj as a short toast;
 * any other value is ignored.
 */
package com.velvovio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 输入验证码窗口的消息：1 校验成功，关闭窗口；2 关闭等待框并提示 obj 中的文字
 */
final class VerificationCodeHandler extends Handler {
	private EnterVerificationCodeDialog dialog;

	VerificationCodeHandler(EnterVerificationCodeDialog evcd) {
		this.dialog = evcd;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			this.dialog.progressDialog.dismiss();
			this.dialog.dismiss();
		} else if (msg.what == 2) {
			this.dialog.progressDialog.dismiss();
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			Toast.makeText(this.dialog.activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
