/*
 * Static helpers over one private SharedPreferences file, plus a random code generator.
 */
package com.velvovio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 保存绑定信息（payment_playerid 手机号，payment_playersi IMSI）及生成随机码
 */
final class DataTool {
	private static final String SHARE_NAME = "linkpay_data";

	private DataTool() {}

	/**
	 * 没有保存过时返回 ""
	 */
	static String getShareData(Context context, String key) {
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	static void setShareData(Context context, String key, String value) {
		// commit writes synchronously and returns after the value is stored, so a later read sees
		// it.
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 随机码，随短信发给服务器用于校验手机号
	 */
	static String getUUID() {
		// Strips the dashes from a random UUID, giving 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
