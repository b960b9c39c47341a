/*
 * Symmetric helper for request and response bodies. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it. The key string's UTF-8 bytes are used directly as the AES
 * key, so they must be 16, 24 or 32 bytes long, or init throws.
 */
package com.velvovio;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求体加密：AES/ECB/PKCS5Padding，密钥为 16 字节字符串，密文以 Base64 文本表示
 */
final class AES {
	private static final String MODE = "AES/ECB/PKCS5Padding";

	private AES() {}

	static String encrypt(String key, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return B64.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}

	static String decrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(MODE);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(B64.decode(text)), "UTF-8");
	}
}
