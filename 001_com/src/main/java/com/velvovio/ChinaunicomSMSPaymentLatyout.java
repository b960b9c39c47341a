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
 * 联通短信支付界面：下单（q）→ 发短信 → 每 5 秒查询一次结果（r），查询 12 次仍在支付中即超时，可重试
 */
public class ChinaunicomSMSPaymentLatyout extends ScrollView {
	Activity c;
	Bundle e; // 收银台参数
	ProgressDialog f;
	TextView g; // 提示文字
	View h; // 支付按钮
	View i; // 重试按钮
	int n = 0; // 查询次数
	Handler o = new SmsPaymentHandler(this);
	boolean p = true; // 支付按钮可用
	Runnable q; // 下单线程
	Runnable r = new Runnable() { // 查询结果线程
		public void run() {
			getResult();
		}
	};

	public ChinaunicomSMSPaymentLatyout(Activity activity, Bundle extras) {
		super(activity);
		this.c = activity;
		this.e = extras;
		this.f = new ProgressDialog(activity);
		this.q = new PayVarRunnable(this.o, activity, "sms", extras);
		LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_sms_payment", "layout"), this);
		this.g = (TextView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_prompt_textview", "id"));
		this.h = findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_charge_button", "id"));
		this.h.setOnClickListener(new SmsChargeClickListener(this));
		this.i = findViewById(ResourceTool.GetResourceId(activity, "linkpay_sms_payment_retry_button", "id"));
		this.i.setOnClickListener(new SmsRetryClickListener(this));
	}

	/**
	 * 下单成功后发送支付短信（消息 0），发送失败时报告服务器
	 */
	void sendSMS() {
		try {
			SmsManager.getDefault().sendTextMessage(PaymentActivity.contextnumber, null,
					PaymentActivity.smsgoodexpand + PaymentActivity.smspaymentid, null, null);
			this.o.sendEmptyMessageDelayed(2, 5000L);
		} catch (Exception ex) {
			ex.printStackTrace();
			new Thread(new SmsFailedReportTask(this)).start();
			this.o.sendMessage(this.o.obtainMessage(1, getResources().getString(ResourceTool.GetResourceId(c, "linkpay_send_sms_faild", "string"))));
		}
	}

	void showErrorDialog(String errorStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.c);
		builder.setTitle(ResourceTool.GetResourceId(this.c, "linkpay_error", "string"));
		builder.setMessage(errorStr);
		builder.setPositiveButton(ResourceTool.GetResourceId(this.c, "linkpay_confirm_char", "string"), new DismissOnClickListener());
		if (!this.c.isFinishing())
			builder.create().show();
	}

	/**
	 * 超时后点重试：恢复界面，重新查询
	 */
	void retryGetResult() {
		if (PaymentActivity.IsTimeOut) {
			PaymentActivity.IsTimeOut = false;
			this.n = 0;
			this.g.setText(ResourceTool.GetResourceId(c, "linkpay_sms_payment_prompt", "string"));
			this.h.setVisibility(View.VISIBLE);
			this.i.setVisibility(View.GONE);
			UiFunctions.startWaitDialog(getResources().getString(ResourceTool.GetResourceId(c, "linkpay_searching_payed", "string")), this.f, this.c);
			new Thread(this.r).start();
		}
	}

	/**
	 * 在子线程中查询短信支付结果：2 再查，3 成功，1 失败，4 查询出错，5 超时
	 */
	void getResult() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("serverid", "ConsumeRecordService");
			jsonRequest.put("softcode", this.e.getString("softcode"));
			jsonRequest.put("keys", this.e.getString("keys"));
			jsonRequest.put("customer", this.e.getString("customer"));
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
			if (myJsonObject.getInt("result") == 0) {
				List lists = JsonUtil.getList(myJsonObject.getString("list"));
				smsResult = String.valueOf(((Map) lists.get(0)).get("paystate"));
			}
			if (myJsonObject.getInt("result") != 0 || getResources().getString(ResourceTool.GetResourceId(c, "linkpay_sms_paying", "string")).equals(smsResult)) {
				if (++this.n < 12) {
					this.o.sendEmptyMessageDelayed(2, 5000L);
				} else {
					this.o.sendEmptyMessage(5);// 超时
				}
			} else if (getResources().getString(ResourceTool.GetResourceId(c, "linkpay_sms_payed", "string")).equals(smsResult)
					|| getResources().getString(ResourceTool.GetResourceId(c, "linkpay_sms_pay_success", "string")).equals(smsResult)) {
				this.o.sendEmptyMessage(3);
			} else {
				String errorStr = getResources().getString(ResourceTool.GetResourceId(c, "linkpay_sms_pay_faild", "string"));
				PaymentActivity.paymentResult = 1;
				PaymentActivity.errorstr = errorStr;
				PaymentActivity.smsoperationresult = "1";
				this.o.sendMessage(this.o.obtainMessage(1, errorStr));// 支付交易失败!
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.o.sendEmptyMessage(4);// 查询结果出错
		}
	}
}
