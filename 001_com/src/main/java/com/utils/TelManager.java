/*
 * Thin wrapper over the system TelephonyManager. It returns the device id exactly as getDeviceId
 * reports it, without caching.
 */
package com.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class TelManager {
	private TelephonyManager telephonyManager;

	public TelManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * IMEI
	 */
	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}
}
