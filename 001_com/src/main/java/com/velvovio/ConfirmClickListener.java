/*
 * Positive-button listener that acts only while UiFunctions.dialogReady is set. It clears the
 * flag, which ResetDialogFlagListener restores on dismiss, so repeated taps send just one message.
 */
package com.velvovio;

import android.content.DialogInterface;
import android.os.Handler;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final int messageWhat;

	ConfirmClickListener(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	public final void onClick(DialogInterface d, int w) {
		if (UiFunctions.dialogReady) {
			UiFunctions.dialogReady = false;
			handler.sendEmptyMessage(messageWhat);
			d.dismiss();
		}	
	}
}
