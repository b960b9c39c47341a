/*
 * Static dialog helpers shared by the payment screens. exitDialog shows a one-button message whose
 * dismissal finishes the activity with the payment result. startConfirmDialog shows a
 * non-cancelable two-button dialog that posts a what code to a handler. startWaitDialog shows a
 * non-cancelable spinner.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class UiFunctions {
	/**
	 * Gate for confirm clicks: ConfirmClickListener clears it, and ResetDialogFlagListener
	 * restores it on dismiss.
	 */
	static boolean dialogReady = true;

	protected static void exitDialog(Activity a, String message, AlertDialog parent) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		dialog.setMessage(message);
		dialog.setPositiveButton(ResourceTool.GetResourceId(a, "linkpay_confirm_char", "string"), new DismissOnClickListener());
		AlertDialog ad = dialog.create();
		ad.setOnDismissListener(new ExitDismissListener(a));
		ad.show();
	}
	
	protected static void startConfirmDialog(Activity a, String message, AlertDialog parent, Handler handler, int confirmMessage, int cancelMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage(message);
		builder.setPositiveButton(ResourceTool.GetResourceId(a, "linkpay_determine", "string"), new ConfirmClickListener(handler, confirmMessage));
		builder.setNegativeButton(ResourceTool.GetResourceId(a, "linkpay_cancel", "string"), new CancelClickListener(handler, cancelMessage));
		AlertDialog alert = builder.create();
		// Neither a touch outside nor back can close this dialog, so one of its two buttons must
		// post a message.
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.setOnDismissListener(new ResetDialogFlagListener());
		alert.show();
	}

	protected static void startWaitDialog(String title, ProgressDialog waitDialog, Context context) {
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setTitle(context.getResources().getString(ResourceTool.GetResourceId(context, "linkpay_waiting_title", "string")));
		waitDialog.setMessage(title);
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);
		waitDialog.show();
	}
}
