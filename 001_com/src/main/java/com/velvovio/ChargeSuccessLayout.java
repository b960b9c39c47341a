/*
 * Final cashier screen. It inflates the success layout by resource name and shows the purchased
 * item from the softgood extra. The close button goes to ChargeSuccessCloseListener, which
 * receives this view. Resources are looked up by name through ResourceTool, so the layout and ids
 * must exist under these exact names.
 */
package com.velvovio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 充值成功界面，关闭后收银台把结果返回给调用方
 */
public class ChargeSuccessLayout extends ScrollView {
	Activity activity;

	public ChargeSuccessLayout(Activity _activity, Bundle extras) {
		super(_activity);
		this.activity = _activity;
		LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_charge_success", "layout"), this);
		TextView goodView = (TextView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_success_good_textview", "id"));
		goodView.setText(extras.getString("softgood"));
		Button button = (Button) findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_success_close_button", "id"));
		button.setOnClickListener(new ChargeSuccessCloseListener(this));
	}
}
