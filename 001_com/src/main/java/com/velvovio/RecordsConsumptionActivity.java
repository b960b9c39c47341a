/*
 * Shows a customer's consumption records. onCreate reads softcode, keys and customer from the
 * intent extras, sets the title, shows a wait dialog and runs getHttpMsg on a background thread.
 * getHttpMsg queries the record service and reports back through RecordsHandler: what 0 after
 * storing the records, or what 1 with an errorStr on failure, then what 2 to close the wait
 * dialog. initAdapter runs on the handler's thread and binds the list.
 */
package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecordsConsumptionActivity extends Activity{
	
	/**
	 * getHttpMsg fills this on the worker thread before it posts what 0; RecordsAdapter reads it.
	 */
	List records;
	private Runnable httpRunnable = new HttpMsgRunnable(this);
	private Handler handler = new RecordsHandler(this);
	private Bundle extras;
	ProgressDialog waitDialog;
	
	protected void getHttpMsg(){
		JSONObject msgJson = new JSONObject();
		try{
			msgJson.put("serverid", "ConsumeRecordService");
			msgJson.put("softcode", extras.getString("softcode"));
			msgJson.put("keys", extras.getString("keys"));
			msgJson.put("customer", extras.getString("customer"));
			// searchtype "1" is this screen's query; ShenZhouFuLayout uses "3" together with a
			// paymentid.
			msgJson.put("searchtype", "1");
		}
		catch(JSONException e){
			e.printStackTrace();
			Bundle bundle = new Bundle();
			String errorStr = getResources().getString(ResourceTool.GetResourceId(this, "linkpay_soft_data_error", "string"));
			bundle.putString("errorStr", errorStr);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what=1;
			handler.sendMessage(msg);
		}
		
		// A reply that is not a JSON object ends up in the catch below.
		String result = HttpUtil.sendHttpEncodeMsg(msgJson);
		JSONTokener recordJsonParser = new JSONTokener(result);
		JSONObject replyJson;
		try { 
			replyJson = (JSONObject) recordJsonParser.nextValue();
			// A result of 0 means success and carries the records as a JSON string under list. Any
			// other result has its desc shown in an exit dialog.
			if (replyJson.getInt("result") == 0) {
				records = JsonUtil.getList(replyJson.getString("list"));
				handler.sendEmptyMessage(0);
			} else {
				String errorStr = replyJson.getString("desc");
				Bundle bundle = new Bundle();   
				bundle.putString("errorStr", errorStr);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what=1;
				handler.sendMessage(msg);
			}
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
			Bundle bundle = new Bundle();
			String errorStr = getResources().getString(ResourceTool.GetResourceId(this, "linkpay_service_system_error", "string"));
			bundle.putString("errorStr", errorStr);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what=1;
			handler.sendMessage(msg);
		}
		// This is sent after either outcome so the wait dialog always closes.
		handler.sendEmptyMessage(2);
	}
	
	protected void initAdapter(){
		ListView listview = (ListView)findViewById(ResourceTool.GetResourceId(this, "linkpay_recordsconsumption_listview", "id"));
		// A transparent cache hint and no fading edge keep the custom row colours while the list
		// scrolls.
		listview.setCacheColorHint(Color.parseColor("#00000000"));
		listview.setFadingEdgeLength(0);
		listview.setAdapter(new RecordsAdapter(this, this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceTool.GetResourceId(this, "linkpay_activity_recordsconsumption", "layout"));
		
		Intent intent = getIntent();
		extras = intent.getExtras();
		TextView titleView = (TextView)findViewById(ResourceTool.GetResourceId(this, "linkpay_recordsconsumption_title_textview", "id"));
		// The title is the dear-user string followed by the customer extra.
		titleView.setText(getResources().getString(ResourceTool.GetResourceId(this, "linkpay_dear_user", "string"))+extras.getString("customer"));
		waitDialog = new ProgressDialog(this);
		String waitMessage = getResources().getString(ResourceTool.GetResourceId(this, "linkpay_searching_record", "string"));
		UiFunctions.startWaitDialog(waitMessage, waitDialog, this);
		// The network call runs off the main thread, and its results come back through the
		// handler.
		Thread httpThread = new Thread(httpRunnable);
		httpThread.start();
	}
}
