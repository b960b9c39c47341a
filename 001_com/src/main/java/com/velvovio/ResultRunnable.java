/*
 * Runs ShenZhouFuLayout.getResult; the handler's what 0 starts it on a fresh thread.
 */
package com.velvovio;

final class ResultRunnable implements Runnable {
	private ShenZhouFuLayout layout;
	ResultRunnable(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}

	public final void run() {
		this.layout.getResult();
	}
}
