/*
 * Wraps the system TelephonyManager to name the SIM's carrier.
 */
package com.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡运营商
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 运营商名称：中国移动、中国联通、中国电信，未知为 ""
	 */
	public String getProvidersName() {
		// Falls back to the SIM operator code when the subscriber id is null. Both values begin
		// with the network prefix compared below. An unmatched prefix, or both values null, gives
		// an empty string.
		String IMSI = telephonyManager.getSubscriberId();
		if (IMSI == null) {
			IMSI = telephonyManager.getSimOperator();
		}
		if (IMSI == null) {
			return "";
		}
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
			return "中国移动";
		} else if (IMSI.startsWith("46001")) {
			return "中国联通";
		} else if (IMSI.startsWith("46003")) {
			return "中国电信";
		}
		return "";
	}
}
