/*
 * Calls the dialog's submitPhoneNumber on the worker thread started by PhoneNumberSubmitListener.
 */
package com.velvovio;

/**
 * 在子线程中提交输入的手机号
 */
final class PhoneNumberSendTask implements Runnable {
	private EnterPhoneNumberDialog dialog;

	PhoneNumberSendTask(EnterPhoneNumberDialog epnd) {
		this.dialog = epnd;
	}

	@Override
	public final void run() {
		this.dialog.submitPhoneNumber();
	}
}
