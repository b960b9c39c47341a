/*
 * Hosts the payment dialog: a title bar with an exit button, a progress bar and a center area
 * whose content switches between the method grid (Pay_Layout) and per-method input views. The
 * constructor records the user, SIM provider name and IMEI in Utils, creates the handler, then
 * starts DownPayList_post_XML, whose start, end and error messages drive the progress bar and
 * build Pay_Layout. handler, map and center_bar are static so Pay_Layout can reuse them for
 * re-downloads and for its tip and pay-type messages. showPayLayout creates the instance and the
 * static dialog_Pay that the exit button and back key cancel.
 */
package com.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.User_info;
import com.braberia.View_PayCard;
import com.braberia.View_PayNumber;
import com.thread.DownPayList_post_XML;
import com.utils.SIMCardInfo;
import com.utils.TelManager;
import com.utils.MessageType;
import com.utils.Utils;

import java.util.HashMap;

@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class Pay_LineraLayout extends LinearLayout {
	private TextView Pay_Top_type;
	private ImageView Hall_Top_Exit_ImageView;
	private LinearLayout center_Center_Layout;
	public static HashMap<String, String> map;
	public static Dialog dialog_Pay;
	public static String res;
	public static Pay_LineraLayout payLayout;
	private SIMCardInfo sim;
	private TelManager tel;
	private Pay_Layout pay_MainLayout;
	public static Handler handler;
	public static LinearLayout center_bar;
	private TextView pay_bottom_text;

	public Pay_LineraLayout(final Context context, User_info uInfo) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.activity_hall, this, true);

		// Must run before the handler is created and the download starts, because the handler's
		// cases use center_bar and the center layout.
		setView();

		Utils.user_info = uInfo;

		sim = new SIMCardInfo(context);
		// Pay_Layout copies Utils.providersName into its field when it is constructed, so this
		// assignment has to come first.
		Utils.providersName = sim.getProvidersName();
		tel = new TelManager(context);
		Utils.IMEI = tel.getDeviceId();
		// Created before the download thread starts so that the thread's messages find it; it
		// becomes the shared static handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case MessageType.downPayListXML_Start:
					center_bar.setVisibility(VISIBLE);
					center_Center_Layout.setVisibility(View.GONE);
					break;
				case MessageType.downPayListXML_End:
					center_bar.setVisibility(GONE);
					center_Center_Layout.setVisibility(View.VISIBLE);
					// Each finished download builds a new Pay_Layout and passes it this handler,
					// so its SETTIP and PAY_TYPE_MESSAGE messages come back here.
					pay_MainLayout = new Pay_Layout(context, handler);
					setCenterView(pay_MainLayout, "充值方式");
					break;
				case MessageType.downPayListXML_Ereeor:
					center_bar.setVisibility(View.GONE);
					Utils.Toast(context, "网络连接异常");

					break;
				case MessageType.SETTIP:
					String TIP = (String) msg.obj;
					pay_bottom_text.setText(TIP);
					break;

				case MessageType.Check_payVer_Start:
					center_bar.setVisibility(VISIBLE);
					center_Center_Layout.setVisibility(View.GONE);
					break;
				case MessageType.Check_payVer_End:
					center_bar.setVisibility(View.GONE);
					center_Center_Layout.setVisibility(View.VISIBLE);
					break;

				case MessageType.Check_payVer_Ereeor:
					center_bar.setVisibility(View.GONE);
					center_Center_Layout.setVisibility(View.VISIBLE);
					Utils.Toast(context, "网络连接异常");

					break;
				case MessageType.PAY_TYPE_MESSAGE:
					int payType = msg.arg1;
					String payName = (String) msg.obj;
					// Types 3, 4, 6 and 7 open View_PayNumber whatever the SIM. Types 1, 2 and 11
					// open it only when the SIM provider name matches the given carrier string,
					// type 5 opens View_PayCard, and anything else shows the unsupported toast.
					if (payType == 3) {
						View_PayNumber v = new View_PayNumber(context, payType + "");
						setCenterView(v, payName);

					} else if (payType == 1 && sim.getProvidersName().equals("中国移动")) {
						View_PayNumber v2 = new View_PayNumber(context, payType + "");
						setCenterView(v2, payName);
					} else if (payType == 2 && sim.getProvidersName().equals("中国联通")) {
						View_PayNumber v2 = new View_PayNumber(context, payType + "");
						setCenterView(v2, payName);
					} else if (payType == 11 && sim.getProvidersName().equals("中国电信")) {
						View_PayNumber v2 = new View_PayNumber(context, payType + "");
						setCenterView(v2, payName);
					} else if (payType == 4) {

						View_PayNumber v3 = new View_PayNumber(context, payType + "");
						setCenterView(v3, payName);

					} else if (payType == 5) {

						View_PayCard v2 = new View_PayCard(context);
						setCenterView(v2, payName);

					} else if (payType == 6) {

						View_PayNumber v3 = new View_PayNumber(context, payType + "");
						setCenterView(v3, payName);

					} else if (payType == 7) {

						View_PayNumber v3 = new View_PayNumber(context, payType + "");
						setCenterView(v3, payName);

					} else {

						Utils.Toast(context, "暂不支持您手机支付");
					}

					break;

				default:
					break;
				}
			}
		};

		Hall_Top_Exit_ImageView.setOnClickListener(new View.OnClickListener() {// 返回

			@Override
			public void onClick(View v) {

				// On the method list the button closes the dialog; on any input view it builds a
				// fresh Pay_Layout rather than reusing the old one.
				if (Pay_Top_type.getText().toString().equals("充值方式")) {
					System.out.println("这这这");
					dialog_Pay.cancel();
				} else {

					Pay_Top_type.setText("充值方式");
					pay_MainLayout = new Pay_Layout(context, handler);
					setCenterView(pay_MainLayout, "充值方式");
				}

			}
		});
		map = new HashMap<String, String>();
		// vgameid must be set before getPayMap, which takes it as one of the request fields; "11"
		// is passed as a fixed field.
		Utils.user_info.vgameid = Utils.vGameId;

		map = Utils.getPayMap(context, Utils.user_info.id + "", Utils.user_info.gameid + "", Utils.user_info.vgameid + "", Utils.user_info.sp + "", "11", Utils.user_info.type + "");

		new DownPayList_post_XML(context, handler, Utils.pay_URL(), map).start();

	}

	/**
	 * 显示充值
	 */
	public static void showPayLayout(final Activity act, final User_info user_info) {
		// Runs on the UI thread because the views and the Dialog must be created there. dialog_Pay
		// is assigned after the layout is built, which reads it only later, on exit or back.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				payLayout = new Pay_LineraLayout(act, user_info);
				dialog_Pay = new Dialog(act, R.style.DialogSplash);
				dialog_Pay.setContentView(payLayout);
				dialog_Pay.show();
				// Full-screen sizing runs only when Utils.dm is set.
				if (Utils.dm != null) {
					Utils.setDialogFullScreen(dialog_Pay);
				}
			}

		});

	}

	public void setView() {

		center_bar = (LinearLayout) findViewById(R.id.center_Pay_Bar);
		Pay_Top_type = (TextView) findViewById(R.id.pay_top_type);
		Hall_Top_Exit_ImageView = (ImageView) findViewById(R.id.Hall_Top_Exit_ImageView);
		center_Center_Layout = (LinearLayout) findViewById(R.id.hall_Center);
		pay_bottom_text = (TextView) findViewById(R.id.pay_bottom_text);

	}

	/**
	 * 设置DialogView
	 */
	public void setCenterView(View v, String Name) {
		// Old content is removed first so the center area holds one view at a time.
		center_Center_Layout.removeAllViews();
		Pay_Top_type.setText(Name);
		center_Center_Layout.addView(v);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = true;
		// Back cancels the dialog and returns false; any other key returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog_Pay.cancel();
			return false;
		} else {
			return status;
		}
	}

}
