/*
 * Card payment form and its result polling. The constructor inflates the form into this scroll
 * view and wires listeners that share the package fields cardType, cardValue, busy and
 * submitEnabled. After NextButtonClickListener starts the payment, the handler's what 0 runs
 * getResult on a worker thread. Each poll asks the record service about the payment and then
 * either schedules another poll four seconds later, ends with success (what 2 and 3) or ends with
 * failure (what 1 and 2).
 */
package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShenZhouFuLayout extends ScrollView {
	
	private RadioGroup cardTypeGroup;
	/**
	 * -1 means no card type is chosen; the type listener sets 0, 1 or 2.
	 */
	int cardType = -1;
	/**
	 * 0 means no value is chosen; the value listeners set 10 to 100.
	 */
	int cardValue = 0;
	RadioGroup cardMoneyGroup2;
	RadioGroup cardMoneyGroup;
	EditText accountEdit;
	EditText passwordEdit;
	private Button nextButton;
	/**
	 * Set while one value group clears the other, so the callbacks that the clearing fires are
	 * ignored.
	 */
	boolean busy = false;
	/**
	 * The first accepted tap of the next button clears this; only failed form checks set it back.
	 */
	boolean submitEnabled = true;
	Activity activity;
	Bundle params;
	ProgressDialog waitDialog;
	Handler handler = new ShenZhouFuHandler(this);
	Runnable resultRunnable = new ResultRunnable(this);
	private View view;
	public ShenZhouFuLayout(Activity _activity, Bundle bundle) {
		super(_activity);
		activity = _activity;
		params = bundle;
		waitDialog = new ProgressDialog(activity);
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// With this as root, the form is attached here and inflate returns this layout, so view
		// and this are the same object.
		view = inflater.inflate(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu", "layout"), this);
		
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinaunicom_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinamobile_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_chinatelecom_radiobutton", "id"));
		
		cardTypeGroup = (RadioGroup)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardtype_radiogroup", "id"));
		
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_100_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_10_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_20_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_30_radiobutton", "id"));
		view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_50_radiobutton", "id"));
		
		cardMoneyGroup2 = (RadioGroup)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_radiogroup2", "id"));
		cardMoneyGroup = (RadioGroup)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_cardmoney_radiogroup", "id"));
		
		accountEdit = (EditText)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_account_edittext", "id"));
		passwordEdit = (EditText)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_password_edittext", "id"));
		
		nextButton = (Button)view.findViewById(ResourceTool.GetResourceId(activity, "linkpay_shenzhoufu_btn_next", "id"));
		nextButton.setOnClickListener(new NextButtonClickListener(this));
		
		cardMoneyGroup.setOnCheckedChangeListener(new CardMoneyGroupOneListener(this));
		
		cardMoneyGroup2.setOnCheckedChangeListener(new CardMoneyGroupTwoListener(this));
		
		cardTypeGroup.setOnCheckedChangeListener(new CardTypeCheckedListener(this));
	}
	
	/**
	 * Runs on a worker thread. Queries the record service with searchtype 3 and the stored payment
	 * id, then decides from the first record's paystate.
	 */
	public void getResult(){
		JSONObject msgJson = new JSONObject();
		try {
			msgJson.put("serverid", "ConsumeRecordService");
			msgJson.put("softcode", this.params.getString("softcode"));
			msgJson.put("keys", this.params.getString("keys"));
			msgJson.put("customer", this.params.getString("customer"));
			msgJson.put("searchtype", "3");
			msgJson.put("paymentid", PaymentActivity.szpaymentid);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A build error schedules a retry in four seconds, but this request is still sent.
			handler.sendEmptyMessageDelayed(0, 4000);
		}
		String result = HttpUtil.sendHttpEncodeMsg(msgJson);
		JSONTokener recordJsonParser = new JSONTokener(result);
		JSONObject replyJson;
		try { 
			replyJson = (JSONObject) recordJsonParser.nextValue();
			if (replyJson.getInt("result") == 0) {
				List list = JsonUtil.getList(replyJson.getString("list"));
				// Only the first record is read; an empty list (the record is not stored yet) is
				// polled again like a payment still in progress.
				if (list.isEmpty()) {
					handler.sendEmptyMessageDelayed(0, 4000);
					return;
				}
				String payState = String.valueOf(((Map)list.get(0)).get("paystate"));
				// paystate is compared with the app's localized strings. paying polls again, payed
				// or pay-success ends as success, and any other text ends as failure.
				if(getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_paying", "string")).equals(payState)){
					handler.sendEmptyMessageDelayed(0, 4000);
				} else if(getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_payed", "string")).equals(payState) || getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_success", "string")).equals(payState)){
					// 2 closes the wait dialog before 3 records the success and broadcasts the
					// removal.
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(3);
				} else{
					String errorStr = getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_faild", "string"));
					// On failure, 1 and the message go into PaymentActivity's statics, which
					// ExitDismissListener returns to the caller.
					PaymentActivity.paymentResult = 1;
					PaymentActivity.errorstr = errorStr;
					PaymentActivity.szoperationresult = "1";
					Message msg = handler.obtainMessage(1);
					Bundle bundle = new Bundle();
					bundle.putString("errorStr", errorStr);
					msg.setData(bundle);
					handler.sendMessage(msg);
					handler.sendEmptyMessage(2);
				}
			} else {	
				// A non-zero result code is not treated as an error here; the payment is polled
				// again in four seconds.
				handler.sendEmptyMessageDelayed(0, 4000);
			}
		} catch (JSONException | ClassCastException e) {
			// A reply that is not a JSON object, or that lacks the result field, lands here. The
			// error string is put straight into the message's data bundle.
			Message msg = new Message();
			msg.what = 1;
			msg.getData().putString("errorStr", getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_getresult_error", "string")));
			handler.sendEmptyMessage(2);
			handler.sendMessage(msg);
		}
	}
}
