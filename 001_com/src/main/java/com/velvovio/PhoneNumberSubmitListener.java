/*
 * Reads the trimmed input into dialog.phoneNumber. If its length is not 11 it shows a toast and
 * stops; otherwise it shows the progress dialog and starts PhoneNumberSendTask on a new thread,
 * keeping the UI thread free.
 */
package com.velvovio;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Description: 输入手机号窗口里的确定按钮监听处理事件
 */

final class PhoneNumberSubmitListener implements View.OnClickListener {
	private EnterPhoneNumberDialog dialog;
	private final EditText phoneInput;

	PhoneNumberSubmitListener(EnterPhoneNumberDialog epnd, EditText editText) {
		this.dialog = epnd;
		this.phoneInput = editText;
	}

	@Override
	public final void onClick(View v) {
		// 获得要充值的手机号
		this.dialog.phoneNumber = this.phoneInput.getText().toString().trim();
		// Only the length is checked, so any 11 characters pass, digits or not.
		if (this.dialog.phoneNumber.length() != 11)
			Toast.makeText(
					this.dialog.activity,
					ResourceTool.GetResourceId(this.dialog.activity,
							"linkpay_enter_right_phonenumber", "string"),
					Toast.LENGTH_SHORT).show();
		else {
			this.dialog.progressDialog.show();
			new Thread(new PhoneNumberSendTask(this.dialog)).start();
		}
	}
}
