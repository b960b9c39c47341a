/*
 * Button listener that dismisses the clicked dialog. The PaymentActivity constructor argument is
 * not kept.
 */
package com.velvovio;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnClickListener {
	PaymentDismissListener(PaymentActivity pa) {
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
