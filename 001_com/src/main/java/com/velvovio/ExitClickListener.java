/*
 * Click listener that forwards a tap to GetSMSErrorLayout.showExitDialog, which asks for
 * confirmation first.
 */
package com.velvovio;

import android.view.View;

final class ExitClickListener implements View.OnClickListener
{
	private GetSMSErrorLayout layout;
	
	ExitClickListener(GetSMSErrorLayout getSMSErrorLayout) {
		this.layout = getSMSErrorLayout;
	}

	@Override
	public final void onClick(View v) {
		layout.showExitDialog();
	}
}
