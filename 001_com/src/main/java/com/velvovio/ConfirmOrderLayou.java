/*
 * Order confirmation screen. It fills one formatted string with game name, item, amount and
 * customer, and passes the button to ConfirmOrderClickListener. confirmEnabled is not read in this
 * file.
 */
package com.velvovio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 确认订单界面：游戏、商品、金额（money 单位为分）、用户
 */
public class ConfirmOrderLayou extends ScrollView {
	Activity activity;
	boolean confirmEnabled = true; // 确认按钮可用

	public ConfirmOrderLayou(Activity activity, Bundle extras) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(ResourceTool.GetResourceId(activity, "linkpay_confirm_order", "layout"), this);
		TextView infoView = (TextView) findViewById(ResourceTool.GetResourceId(activity, "linkpay_confirm_order_info_textview", "id"));
		// money is parsed as an integer and divided by 100 with integer division. For example,
		// "1050" shows 10 and drops the remainder. A missing or non-numeric money throws during
		// construction.
		infoView.setText(activity.getResources().getString(ResourceTool.GetResourceId(activity, "linkpay_confirm_order_info", "string"),
				extras.getString("gamename"), extras.getString("softgood"),
				Integer.parseInt(extras.getString("money")) / 100, extras.getString("customer")));
		Button button = (Button) findViewById(ResourceTool.GetResourceId(activity, "linkpay_confirm_order_button", "id"));
		button.setOnClickListener(new ConfirmOrderClickListener(this));
	}
}
