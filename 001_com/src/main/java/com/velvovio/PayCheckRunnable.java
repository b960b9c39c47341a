/*
 * Worker-thread task that asks the server (serverid "gPayCheckRandomC") whether the activity's
 * randomCode has been confirmed for its softcode and keys. On success it stores the returned
 * mobile number and the current subscriber id in shared data and sends what 6 to activity.handler.
 * On a negative reply it counts attempts in activity.retryCount, schedules what 4 after 3000 ms
 * while fewer than 4 attempts have failed, and otherwise resets the count and sends what 7. A
 * request build failure sends what 5 and a parse failure sends what 1, each with an "errorStr"
 * bundle.
 */
package com.velvovio;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PayCheckRunnable implements Runnable
{
	private PaymentActivity activity;

	PayCheckRunnable(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public final void run() {
		String softCode = activity.extras.getString("softcode");
	    String keys = activity.extras.getString("keys");
	    JSONObject payCheckObject = new JSONObject();
	    try {
	      payCheckObject.put("serverid", "gPayCheckRandomC");
	      payCheckObject.put("softcode", softCode);
	      payCheckObject.put("keys", keys);
	      // randomCode must already be set on the activity; it is read once when the request is
	      // built.
	      payCheckObject.put("random", activity.randomCode);
	    } catch (JSONException e) {
	      e.printStackTrace();
	      Bundle bunde = new Bundle();
	      bunde.putString("errorStr", activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_soft_data_error", "string")));
	      Message msg = new Message();
	      msg.setData(bunde);
	      msg.what = 5;
	      activity.handler.sendMessage(msg);
	      return;
	    }

	    String code = HttpUtil.sendHttpEncodeMsg(payCheckObject);
	    JSONTokener tokener = new JSONTokener(code);
	    JSONObject jsonObject;
	    try
	    {
	      jsonObject = (JSONObject)tokener.nextValue();
	      // The "mobile" value from the server, not one typed here, becomes the stored
	      // payment_playerid.
	      if (jsonObject.getInt("result") == 0) {
	    	  DataTool.setShareData(activity, "payment_playerid", jsonObject.getString("mobile"));
	          DataTool.setShareData(activity, "payment_playersi", PhoneBaseUtil.getSubscriberId(activity));
	          activity.handler.sendEmptyMessage(6);
	      } else {
	    	  // Trace: counts 1, 2 and 3 schedule another check; the fourth failure makes 4,
	    	  // resets it to 0 and sends what 7.
	    	  activity.retryCount += 1;
	          if (activity.retryCount < 4)
	          {
	            activity.handler.sendEmptyMessageDelayed(4, 3000L);
	          } else {
	            activity.retryCount = 0;
	            activity.handler.sendEmptyMessage(7);// 检测次数超限！
	          }
	      }
	    } catch (JSONException | ClassCastException e) {
	      // A parse failure does not touch retryCount, so it neither uses up nor resets the
	      // remaining attempts.
	      e.printStackTrace();
	      Bundle bunde = new Bundle();
	      bunde.putString("errorStr", activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_request_exception", "string")));
	      Message msg = new Message();
	      msg.setData(bunde);
	      msg.what = 1;
	      activity.handler.sendMessage(msg);
	    }
	    
	}
}
