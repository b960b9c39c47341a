/*
 * When the dialog is dismissed, hands PaymentActivity's static paymentResult and errorstr back to
 * the caller with result code 1000, then finishes the activity. Closing an exit dialog therefore
 * ends that screen.
 */
package com.velvovio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

final class ExitDismissListener implements DialogInterface.OnDismissListener {
	private final Activity activity;

	ExitDismissListener(Activity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		Log.e("test", "onDismiss");
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", PaymentActivity.paymentResult);
		resultIntent.putExtra("errorstr", PaymentActivity.errorstr);
		activity.setResult(1000, resultIntent);
		activity.finish();
	}
}
