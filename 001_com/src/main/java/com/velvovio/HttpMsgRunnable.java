/*
 * Runs the records activity's HTTP query; onCreate starts it on a background thread.
 */
package com.velvovio;

final class HttpMsgRunnable implements Runnable {
	private RecordsConsumptionActivity activity;

	HttpMsgRunnable(RecordsConsumptionActivity _activity) {
		this.activity = _activity;
	}
	public final void run() {
		activity.getHttpMsg();
	}
}
