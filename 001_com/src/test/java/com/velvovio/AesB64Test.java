/*
 * Checks that a request body survives the round trip: AES encryption under a 16-byte key, a
 * further B64 layer, then decoding with a trailing newline.
 */
package com.velvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 请求体的加解密：HttpUtil 发送时 AES 后再 B64，收到后 B64 解码再 AES 解密
 */
@RunWith(RobolectricTestRunner.class)
public class AesB64Test {

	@Test
	public void body_roundTrip() throws Exception {
		String key = "0123456789abcdef";
		String json = "{\"serverid\":\"gChGood\",\"softgood\":\"星光10元乐豆\",\"money\":\"1000\"}";
		String cipher = AES.encrypt(key, json);
		assertFalse(cipher.contains("gChGood"));
		assertEquals(0, B64.decode(cipher).length % 16); // ECB 分组
		// AES.encrypt already returns B64 text, so this second encoding wraps it once more.
		// Decoding once gives back that text for AES.decrypt.
		String body = B64.encode(cipher.getBytes());
		// 服务器的应答末尾带换行
		String back = AES.decrypt(key, new String(B64.decode(body + "\n")));
		assertEquals(json, back);
	}
}
