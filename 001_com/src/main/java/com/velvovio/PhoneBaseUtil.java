/*
 * Reads the SIM's subscriber ID (IMSI) through the platform TelephonyManager, from a static helper
 * class that cannot be instantiated.
 */
package com.velvovio;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
final class PhoneBaseUtil {
	private PhoneBaseUtil() {}

	/**
	 * 取得 SIM 卡的 IMSI，用来判断是否换过卡
	 */
	static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
