/*
 * Dialog button listener that sends the stored what code to the handler as an empty message, then
 * dismisses the dialog.
 */
package com.velvovio;

import android.content.DialogInterface;
import android.os.Handler;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final int messageWhat;

	CancelClickListener(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	public final void onClick(DialogInterface d, int w) {
		handler.sendEmptyMessage(messageWhat);
		d.dismiss();
	}
}
