/*
 * Reports a local SMS failure to the server on a worker thread. It builds JSON from softcode and
 * keys in layout.extras, the static PaymentActivity.smspaymentid and errortype "0", then sends it
 * and ignores the reply; a JSON build error ends the task quietly.
 */
package com.velvovio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信失败后
 */
final class SmsFailedReportTask implements Runnable { // 启动一个线程，发送失败短信信息给服务器
	private ChinaunicomSMSPaymentLatyout layout;

	SmsFailedReportTask(ChinaunicomSMSPaymentLatyout cul) {
		this.layout = cul;
	}

	@Override
	public final void run() {
		String softcode = this.layout.extras.getString("softcode");
		String keys = this.layout.extras.getString("keys");

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverid", "gPayFailedMsgC");
			jsonObject.put("softcode", softcode);
			jsonObject.put("keys", keys);
			jsonObject.put("smspaymentid", PaymentActivity.smspaymentid);
			jsonObject.put("errortype", "0");// 本地短信失败
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		HttpUtil.sendHttpEncodeMsg(jsonObject);
	}
}
