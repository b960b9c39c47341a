/*
 * Runs on the thread that created it and applies the worker's results. what 0 binds the adapter, 1
 * shows an exit dialog with errorStr, and 2 dismisses the wait dialog.
 */
package com.velvovio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RecordsHandler extends Handler {
	private RecordsConsumptionActivity activity;
	RecordsHandler(RecordsConsumptionActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.initAdapter();
			break;
		case 1:
			Bundle bundle = msg.getData();
			String errorStr = bundle.getString("errorStr");
			UiFunctions.exitDialog(activity, errorStr, null);
			break;
		case 2:
			activity.waitDialog.dismiss();
			break;
		}
	}
}
