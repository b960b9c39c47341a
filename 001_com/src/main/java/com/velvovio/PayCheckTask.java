/*
 * Runs on a worker thread and reports back to the screen only through handler messages. It sends
 * softcode and keys from layout.extras, plus the randomCode set by message 3, to the server.
 * Result 0 saves the returned mobile and the current subscriber id to shared data, which
 * ChargeTypeClickListener compares on later visits, and posts 6.
 */
package com.velvovio;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 启动一个线程，向服务器校验随机码
 */
final class PayCheckTask implements Runnable {
	private ChargeTypeLayout layout;

	PayCheckTask(ChargeTypeLayout ctl) {
		this.layout = ctl;
	}

	@Override
	public final void run() {
		String softcode = this.layout.extras.getString("softcode");
		String keys = this.layout.extras.getString("keys");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverid", "gPayCheckRandomC");
			jsonObject.put("softcode", softcode);
			jsonObject.put("keys", keys);
			jsonObject.put("random", this.layout.randomCode);
		} catch (JSONException e) {
			e.printStackTrace();
			String errorStr = this.layout.getResources().getString(
					ResourceTool.GetResourceId(this.layout.activity,
							"linkpay_soft_data_error", "string"));
			
			Bundle bundle = new Bundle();
			bundle.putString("errorStr", errorStr);
			Message message = new Message();
			message.setData(bundle);
			message.what = 5;
			this.layout.handler.sendMessage(message);
			return;
		}

		String message = HttpUtil.sendHttpEncodeMsg(jsonObject);
		JSONTokener jsonParser = new JSONTokener(message);
		JSONObject replyJson;
		try {
			// A reply that is not a JSON object throws ClassCastException, and a missing result or
			// mobile throws JSONException; both post message 5 with the request error text.
			replyJson = (JSONObject) jsonParser.nextValue();
			int result = replyJson.getInt("result");
			if (result == 0) { // 校验成功
				DataTool.setShareData(this.layout.activity, "payment_playerid",
						replyJson.getString("mobile"));
				DataTool.setShareData(this.layout.activity, "payment_playersi",
						PhoneBaseUtil.getSubscriberId(this.layout.activity));

				this.layout.handler.sendEmptyMessage(6);
			} else {
				// Each failed check counts up. From 0, failures 1 to 3 reschedule message 4 after
				// 3000 ms, and the fourth resets the count and posts 7 to open the phone-number
				// dialog.
				this.layout.checkCount++;
				if (this.layout.checkCount < 4) {
					this.layout.handler.sendEmptyMessageDelayed(4, 3000L);
					return;
				}
				this.layout.checkCount = 0;
				this.layout.handler.sendEmptyMessage(7);
				return;
			}
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
			String errorStr = this.layout.getResources().getString(
					ResourceTool.GetResourceId(this.layout.activity,
							"linkpay_request_exception", "string"));
			Bundle bundle = new Bundle();
			bundle.putString("errorStr", errorStr);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 5;
			this.layout.handler.sendMessage(msg);
			return;
		}
	}
}
