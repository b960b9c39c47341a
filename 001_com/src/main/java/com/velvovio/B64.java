/*
 * encode writes one unbroken line (NO_WRAP), which decode's DEFAULT flag reads back.
 */
package com.velvovio;

import android.util.Base64;

/**
 * 请求体、返回体的 Base64 编解码
 */
final class B64 {
	private B64() {}

	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 返回体末尾带换行，DEFAULT 会跳过
	 */
	static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
