/*
 * Unicom SMS payment screen. The charge button goes to SmsChargeClickListener; orderRunnable is a
 * PayVarRunnable for "sms" that reports to handler. After ordering, sendSMS sends the payment text
 * and queues message 2 five seconds later; resultRunnable wraps getResult, which re-queues message
 * 2 while the payment is pending and counts attempts in queryCount. retryGetResult only acts while
 * the static PaymentActivity.IsTimeOut is true.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 联通短信支付界面：下单（orderRunnable）→ 发短信 → 每 5 秒查询一次结果（resultRunnable），查询 12 次仍在支付中即超时，可重试
 */
public class ChinaunicomSMSPaymentLatyout extends ScrollView {
	Activity activity;
	Bundle extras; // 收银台参数
	ProgressDialog waitDialog;
	TextView promptView; // 提示文字
	View chargeButton; // 支付按钮
	View retryButton; // 重试按钮
	/**
	 * Counts pending replies in the current polling round; only retryGetResult resets it.
	 */
	int queryCount = 0; // 查询次数
	Handler handler = new SmsPaymentHandler(this);
	boolean chargeEnabled = true; // 支付按钮可用
	Runnable orderRunnable; // 下单线程
	/**
	 * Lets getResult be started on its own Thread, as retryGetResult does.
	 */
	Runnable resultRunnable = new Runnable() { // 查询结果线程
		public void run() {
			getResult();
		}
	};

	public ChinaunicomSMSPaymentLatyout(Activity activity, Bundle extras) {
		super(activity);
		this.activity = activity;
		this.extras = extras;
		this.waitDialog = new ProgressDialog(activity);
		this.orderRunnable = new PayVarRunnable(this.handler, activity, "sms", extras);
		LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_sms_payment", "layout"), this);
		this.promptView = (TextView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_prompt_textview", "id"));
		this.chargeButton = findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_charge_button", "id"));
		this.chargeButton.setOnClickListener(new SmsChargeClickListener(this));
		this.retryButton = findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_retry_button", "id"));
		this.retryButton.setOnClickListener(new SmsRetryClickListener(this));
	}

	/**
	 * 下单成功后发送支付短信（消息 0），发送失败时报告服务器
	 */
	void sendSMS() {
		try {
			// The message body is the extension code followed by the payment id from the order.
			// For example, code AB and id 77 give AB77.
			SmsManager.getDefault().sendTextMessage(PaymentActivity.contextnumber, null,
					PaymentActivity.smsgoodexpand + PaymentActivity.smspaymentid, null, null);
			// Only a successful send schedules the first result query five seconds later. The
			// failure branch instead reports the failure on a background thread and posts message
			// 1 with the error text.
			this.handler.sendEmptyMessageDelayed(2, 5000L);
		} catch (Exception ex) {
			ex.printStackTrace();
			new Thread(new SmsFailedReportTask(this)).start();
			this.handler.sendMessage(this.handler.obtainMessage(1, getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_send_sms_faild", "string"))));
		}
	}

	void showErrorDialog(String errorStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(ResourceTool.GetResourceId(this.activity, "linkpay_error", "string"));
		builder.setMessage(errorStr);
		builder.setPositiveButton(ResourceTool.GetResourceId(this.activity, "linkpay_confirm_char", "string"), new DismissOnClickListener());
		// The dialog is only shown while the activity is not finishing, so an error that arrives
		// after the cashier closes shows nothing.
		if (!this.activity.isFinishing())
			builder.create().show();
	}

	/**
	 * 超时后点重试：恢复界面，重新查询
	 */
	void retryGetResult() {
		// Acts only after a timeout; a tap at any other time does nothing.
		if (PaymentActivity.IsTimeOut) {
			// Clearing the flag first means repeated taps start only one new polling thread.
			PaymentActivity.IsTimeOut = false;
			this.queryCount = 0;
			this.promptView.setText(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_prompt", "string"));
			this.chargeButton.setVisibility(View.VISIBLE);
			this.retryButton.setVisibility(View.GONE);
			UiFunctions.startWaitDialog(getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_searching_payed", "string")), this.waitDialog, this.activity);
			new Thread(this.resultRunnable).start();
		}
	}

	/**
	 * 在子线程中查询短信支付结果：2 再查，3 成功，1 失败，4 查询出错，5 超时
	 */
	void getResult() {
		// Asks ConsumeRecordService for this SMS payment id with searchtype 3, using the caller's
		// softcode, keys and customer. A put failure is only logged, and the request goes out with
		// the fields added so far.
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("serverid", "ConsumeRecordService");
			jsonRequest.put("softcode", this.extras.getString("softcode"));
			jsonRequest.put("keys", this.extras.getString("keys"));
			jsonRequest.put("customer", this.extras.getString("customer"));
			jsonRequest.put("searchtype", "3");
			jsonRequest.put("paymentid", PaymentActivity.smspaymentid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String code = HttpUtil.sendHttpEncodeMsg(jsonRequest);
		JSONTokener tokener = new JSONTokener(code);
		try {
			JSONObject myJsonObject = (JSONObject) tokener.nextValue();
			String smsResult = "";
			// paystate is read only from the first record in list, and only when result is 0;
			// otherwise smsResult stays empty.
			if (myJsonObject.getInt("result") == 0) {
				List lists = JsonUtil.getList(myJsonObject.getString("list"));
				smsResult = String.valueOf(((Map) lists.get(0)).get("paystate"));
			}
			// A non-zero result and the localized paying text both count as still pending. The
			// 12th pending reply raises queryCount to 12, which fails the < 12 test and sends
			// timeout message 5. A round is therefore 12 queries, each 5 seconds apart, about one
			// minute.
			if (myJsonObject.getInt("result") != 0 || getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_paying", "string")).equals(smsResult)) {
				if (++this.queryCount < 12) {
					this.handler.sendEmptyMessageDelayed(2, 5000L);
				} else {
					this.handler.sendEmptyMessage(5);// 超时
				}
			} else if (getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_payed", "string")).equals(smsResult)
					|| getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_success", "string")).equals(smsResult)) {
				// paystate is compared with localized resource strings, so the server text must
				// match them exactly. Either the payed text or the success text counts as success
				// and sends message 3.
				this.handler.sendEmptyMessage(3);
			} else {
				// Any other paystate is a final failure. The static result and error are set
				// before message 1 is posted, so they are already in place when the cashier
				// returns them.
				String errorStr = getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_sms_pay_faild", "string"));
				PaymentActivity.paymentResult = 1;
				PaymentActivity.errorstr = errorStr;
				PaymentActivity.smsoperationresult = "1";
				this.handler.sendMessage(this.handler.obtainMessage(1, errorStr));// 支付交易失败!
			}
		} catch (Exception ex) {
			// Parse errors, a reply that is not an object, a missing key or an empty list all end
			// polling with message 4 instead of scheduling another query.
			ex.printStackTrace();
			this.handler.sendEmptyMessage(4);// 查询结果出错
		}
	}
}
