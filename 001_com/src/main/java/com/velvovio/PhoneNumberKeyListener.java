/*
 * Input filter for the phone-number field: only the ten digits pass, and the keyboard is asked for
 * the phone layout.
 */
package com.velvovio;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 手机号输入框只接受数字
 */
final class PhoneNumberKeyListener extends NumberKeyListener {
	private static final char[] DIGITS = "0123456789".toCharArray();

	/**
	 * The dialog argument is not stored or used.
	 */
	PhoneNumberKeyListener(EnterPhoneNumberDialog epnd) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
