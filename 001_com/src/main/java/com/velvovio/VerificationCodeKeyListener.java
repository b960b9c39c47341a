/*
 * Digit-only filter for the verification-code field; unlike the phone field, it requests the plain
 * number keyboard type.
 */
package com.velvovio;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 验证码输入框只接受数字
 */
final class VerificationCodeKeyListener extends NumberKeyListener {
	private static final char[] DIGITS = "0123456789".toCharArray();

	/**
	 * The dialog argument is not stored or used.
	 */
	VerificationCodeKeyListener(EnterVerificationCodeDialog evcd) {
	}

	@Override
	protected final char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
