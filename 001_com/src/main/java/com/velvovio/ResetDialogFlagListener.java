/*
 * Sets UiFunctions.dialogReady back on dismiss so the next confirm dialog accepts a tap.
 */
package com.velvovio;

import android.content.DialogInterface;

final class ResetDialogFlagListener implements DialogInterface.OnDismissListener {
	
	public final void onDismiss(DialogInterface di) {
		UiFunctions.dialogReady = true;
	}
}
