/*
 * Close-button handler that only broadcasts a remove_chargesuccess_view intent through the
 * layout's activity and does not touch the view itself.
 */
package com.velvovio;

import android.content.Intent;
import android.view.View;

final class ChargeSuccessCloseListener implements android.view.View.OnClickListener {
	private ChargeSuccessLayout layout;
	ChargeSuccessCloseListener(ChargeSuccessLayout _layout) {
		this.layout = _layout;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("remove_chargesuccess_view");
		layout.activity.sendBroadcast(intent);
	}
}
