/*
 * Runnable adapter that lets GetSMSErrorLayout.getResult run on a worker thread.
 */
package com.velvovio;

final class GetResultRunnable implements Runnable {
	private GetSMSErrorLayout layout;

	GetResultRunnable(GetSMSErrorLayout _layout) {
		this.layout = _layout;
	}

	public final void run() {
		this.layout.getResult();
	}
}
