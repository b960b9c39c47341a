/*
 * Places an order on a worker thread. It copies every extra from the params bundle into a JSON
 * request, adds the fixed order fields, sends it through HttpUtil.sendHttpEncodeMsg and parses the
 * reply. On success it stores the payment id in PaymentActivity's statics and posts message 0.
 * Every failure path ends in sendError, which records the failure in the statics before notifying
 * the handler.
 */
package com.velvovio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 启动一个线程，向服务器下订单（payType "sms" 短信支付，"szf" 神州付充值卡）
 * 消息：0 下单成功（短信：发短信；神州付：开始查询结果），1 错误（obj 与 bundle "errorStr" 都带上），
 * 2 神州付关闭等待框
 */
final class PayVarRunnable implements Runnable {
	private Handler handler;
	private Activity activity;
	private String payType;
	private Bundle params;

	PayVarRunnable(Handler _handler, Activity _activity, String _payType, Bundle _params) {
		this.handler = _handler;
		this.activity = _activity;
		this.payType = _payType;
		this.params = _params;
	}

	@Override
	public final void run() {
		String errorStr;
		JSONObject jsonRequest = new JSONObject();
		try {
			// 收银台的参数（神州付还有 paytype、ver、卡类型、面额、卡号、密码）全部带上
			for (String key : params.keySet()) {
				// Each value is stringified with String.valueOf, so a null extra becomes the text
				// null. The fixed fields put afterwards replace any extra with the same name.
				jsonRequest.put(key, String.valueOf(params.get(key)));
			}
			jsonRequest.put("serverid", "gPayVarC");
			jsonRequest.put("paytype", payType);
			jsonRequest.put("ver", "2");
			jsonRequest.put("goodid", PaymentActivity.static_goodid);
		} catch (JSONException e) {
			e.printStackTrace();
			sendError(activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_soft_data_error", "string")));
			return;
		}

		String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
		JSONTokener tokener = new JSONTokener(code);
		try {
			JSONObject myJsonObject = (JSONObject) tokener.nextValue();
			// A non-zero result uses the server's desc as the error text.
			if (myJsonObject.getInt("result") != 0) {
				errorStr = myJsonObject.getString("desc");
			} else if ("szf".equals(payType)) {
				PaymentActivity.szpaymentid = myJsonObject.getString("paymentid");
				// 服务器给出神州付的提交地址，由客户端提交，返回 200 才算提交成功
				errorStr = HttpUtil.httpGetShenZhouMsg(myJsonObject.getString("url"));
				// Only the exact text 200 counts as submitted. An empty return becomes the
				// connection error text; any other text is shown as the error itself.
				if ("200".equals(errorStr)) {
					handler.sendEmptyMessage(0);
					return;
				} else if ("".equals(errorStr)) {
					errorStr = activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_server_connection_error", "string"));
				}
			} else {
				PaymentActivity.smspaymentid = myJsonObject.getString("paymentid");
				handler.sendEmptyMessage(0);
				return;
			}
		} catch (JSONException | ClassCastException e) {
			// A reply that is not a JSON object fails the cast and is treated like a connection
			// error.
			e.printStackTrace();
			errorStr = activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_server_connection_error", "string"));
		}
		sendError(errorStr);
	}

	private void sendError(String errorStr) {
		PaymentActivity.paymentResult = 1;
		PaymentActivity.errorstr = errorStr;
		Bundle bundle = new Bundle();
		bundle.putString("errorStr", errorStr);
		Message msg = handler.obtainMessage(1, errorStr);
		msg.setData(bundle);
		handler.sendMessage(msg);
		// Card payments also get message 2, sent after message 1, so their wait dialog is closed
		// as well.
		if ("szf".equals(payType)) {
			handler.sendEmptyMessage(2);
		}
	}
}
