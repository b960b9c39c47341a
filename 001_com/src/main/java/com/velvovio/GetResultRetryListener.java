/*
 * Click listener for the retry button of GetSMSErrorLayout. It shows the layout's shared progress
 * dialog with a searching message, then starts the layout's getResultRunnable on a new thread so
 * the network query stays off the UI thread.
 */
package com.velvovio;

import android.view.View;

final class GetResultRetryListener implements View.OnClickListener
{
	private GetSMSErrorLayout layout;
	
	GetResultRetryListener(GetSMSErrorLayout getSMSErrorLayout) {
		this.layout = getSMSErrorLayout;
	}

	@Override
	public final void onClick(View v) {
		UiFunctions.startWaitDialog(layout.getResources().getString(ResourceTool.GetResourceId(layout.activity, "linkpay_searching_payed", "string")), layout.progressDialog, layout.activity);
		Thread thread = new Thread(layout.getResultRunnable);
		thread.start();
	}

}
