/*
 * Worker-thread task that asks the server (serverid "gChGood", version "2") for the product
 * described by the activity's extras and reports to activity.handler. After the reply arrives it
 * always sends what 0, then either what 9 once goodid, available pay types, context number and SMS
 * expand data are stored, or what 1 with an "errorStr" bundle. A failed request build sends what 1
 * with no what 0 before it.
 */
package com.velvovio;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GoodInfoRunnable implements Runnable
{
	private PaymentActivity activity;

	GoodInfoRunnable(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public final void run() {
		// The extras must hold softcode, keys, company, softgood and money; a missing key makes
		// getString return null.
		String softCode = activity.extras.getString("softcode");//软件编号
	    String keys = activity.extras.getString("keys"); //软件key
	    String company = activity.extras.getString("company");// 公司
	    String softGood = activity.extras.getString("softgood");//支付商品名称 
	    String money = activity.extras.getString("money");// 商品金额
	    
	    JSONObject jsonRequest = new JSONObject();
	    try {
	      jsonRequest.put("serverid", "gChGood");
	      jsonRequest.put("softcode", softCode);
	      jsonRequest.put("keys", keys);
	      jsonRequest.put("company", company);
	      jsonRequest.put("softgood", softGood);
	      jsonRequest.put("money", money);
	      jsonRequest.put("version", "2");
	    } catch (JSONException e) {
	      e.printStackTrace();
	      Bundle bunde = new Bundle();
	      bunde.putString("errorStr", activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_soft_data_error", "string")));
	      Message msg = new Message();
	      msg.setData(bunde);
	      msg.what = 1;
	      activity.handler.sendMessage(msg);
	      return;
	    }

	    String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
	    JSONTokener tokener = new JSONTokener(code);
	    JSONObject myJsonObject;
	    // Sent before parsing, so the handler gets what 0 followed by what 9 or what 1.
	    activity.handler.sendEmptyMessage(0);

	    try {
	      myJsonObject = (JSONObject) tokener.nextValue();

	      if (myJsonObject.getInt("result") == 0) {
	    	// A missing key throws JSONException partway through, leaving the fields set before it
	    	// already changed.
	    	PaymentActivity.static_goodid = myJsonObject.getString("goodid");
	    	activity.availablePayType = myJsonObject.getString("availablepaytype");
	    	PaymentActivity.contextnumber = myJsonObject.getString("contextnumber");
	    	PaymentActivity.smsgoodexpand = myJsonObject.getString("smsgoodexpand");
	    	activity.handler.sendEmptyMessage(9);
	      } else {
	        String errorStr = myJsonObject.getString("desc");
	        Bundle bunde = new Bundle();
	        bunde.putString("errorStr", errorStr);
	        Message msg = new Message();
	        msg.setData(bunde);
	        msg.what = 1;
	        activity.handler.sendMessage(msg);// 商品信息错误
	      }
	    } catch (JSONException | ClassCastException e) {
	      e.printStackTrace();
	      Bundle bunde = new Bundle();
	      bunde.putString("errorStr", activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_server_connection_error", "string")));
	      Message msg = new Message();
	      msg.setData(bunde);
	      msg.what = 1;
	      activity.handler.sendMessage(msg);
	    }
	}
}
