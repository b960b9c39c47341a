/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.velvovio;

import android.content.DialogInterface;

final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface d, int w) {
		d.dismiss();
	}
}
