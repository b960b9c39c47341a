/*
 * First cashier screen: it lists the pay types given as a comma list. Each entry becomes a map
 * holding the trimmed payfalg and IsCheck false, and ChargeTypeAdapter renders these maps from
 * payOptions. The next button goes to ChargeTypeClickListener. The records button opens
 * RecordsConsumptionActivity with the same extras. flag, randomCode, checkCount, nextEnabled,
 * handler and payCheckTask are set up here but not read anywhere in this file.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择充值方式界面（收银台第一屏）。availablePayType 为逗号分隔的 payfalg：
 * 1 联通短信，2 神州付，3 支付宝，4 沃币，5 其他
 */
public class ChargeTypeLayout extends android.widget.LinearLayout {
	Runnable payCheckTask = new PayCheckTask(this); // 校验随机码线程
	Handler handler = new ChargeTypeHandler(this);
	List<Map> payOptions = new ArrayList<Map>(); // 可选的充值方式
	Activity activity;
	AlertDialog parentDialog; // 父对话框，startConfirmDialog 不使用
	int flag = 0; // 选中的充值方式，0 为未选
	ChargeTypeAdapter adapter;
	String randomCode; // 随机码
	ProgressDialog waitDialog;
	Bundle extras; // 收银台参数
	int checkCount = 0; // 校验次数
	boolean nextEnabled = true; // “下一步”可用

	public ChargeTypeLayout(Activity activity, Bundle extras, String availablePayType) {
		super(activity);
		this.activity = activity;
		this.extras = extras;
		this.waitDialog = new ProgressDialog(activity);
		// For example, "1, 3" yields two options, payfalg 1 and 3. An empty string still yields
		// one option with an empty payfalg, because split then returns the whole string.
		for (String payfalg : availablePayType.split(",")) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("payfalg", payfalg.trim());
			map.put("IsCheck", false);
			this.payOptions.add(map);
		}
		// Inflation comes after payOptions is filled and before the views are looked up, since
		// findViewById finds nothing until the layout is inflated.
		LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_charge_type", "layout"), this);
		TextView goodView = (TextView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_type_good_textview", "id"));
		goodView.setText(extras.getString("softgood"));
		this.adapter = new ChargeTypeAdapter(this, activity);
		ListView listView = (ListView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_type_listview", "id"));
		listView.setAdapter(this.adapter);
		Button nextButton = (Button) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_type_next_button", "id"));
		nextButton.setOnClickListener(new ChargeTypeClickListener(this));
		// 消费记录，用同一组 softcode、keys、customer 查询
		Button recordsButton = (Button) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_type_records_button", "id"));
		recordsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, RecordsConsumptionActivity.class);
				intent.putExtras(extras);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 把随机码发到联通短信号码，服务器据此得知本机手机号
	 */
	void sendSMS(String random) {
		try {
			// The random code is the whole message body, sent to the static
			// PaymentActivity.contextnumber, which must already be set. A send failure only shows
			// a toast and is not rethrown.
			SmsManager.getDefault().sendTextMessage(PaymentActivity.contextnumber, null, random, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(activity, ResourceTool.GetResourceId(activity, "linkpay_send_sms_faild", "string"), Toast.LENGTH_SHORT).show();
		}
	}
}
