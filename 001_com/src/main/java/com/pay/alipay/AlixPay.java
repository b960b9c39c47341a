/*
 * Alipay checkout. A constructor copies the price, description, title and paying user. pay()
 * builds the order string and calls the Alipay SDK on a worker thread. The result is posted to
 * mHandler, which shows a toast on the thread that built this object. Create it on a thread with a
 * Looper, since the Handler field is created at construction.
 */
package com.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.info.AliCoin_info;
import com.info.Mobile_Pay_Object;
import com.info.User_info;
import com.utils.Utils;

/**
 * 支付宝支付：生成订单交给支付宝，显示结果
 */
@SuppressLint("HandlerLeak")
public class AlixPay {
	public static final String PARTNER = "YOUR_PARTNER";
	public static final String SELLER = "YOUR_SELLER";
	private static final int RQF_PAY = 1;

	private Activity activity;
	private String price, body, subject;
	private User_info user_info;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == RQF_PAY) {
				String result = (String) msg.obj;
				String status = getValue(result, "resultStatus");
				// Only resultStatus 9000 counts as success. Any other status, including a missing
				// one (empty string), shows the memo text, or a generic failure message when memo
				// is empty.
				if (status.equals("9000")) {
					Utils.Toast(activity, "支付成功");
				} else {
					String memo = getValue(result, "memo");
					Utils.Toast(activity, memo.equals("") ? "支付失败" : memo);
				}
			}
		}
	};

	/** 游戏内（001） */
	public AlixPay(Activity activity, Mobile_Pay_Object.AlixPay_Collection_Info info) {
		this(activity, info.PRICE, info.INFOS, info.TITLE, Utils.user_info);
	}

	/** 大厅（002） */
	public AlixPay(Activity activity, AliCoin_info info, User_info user_info) {
		this(activity, info.rmb, info.body, info.subject, user_info);
	}

	private AlixPay(Activity activity, String price, String body, String subject, User_info user_info) {
		this.activity = activity;
		this.price = price;
		this.body = body;
		this.subject = subject;
		this.user_info = user_info;
	}

	public void pay() {
		final String orderInfo = getOrderInfo();
		// The SDK pay call blocks, so it runs off the calling thread and the result is posted back
		// instead of touching views here.
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(activity, mHandler);
				String result = alipay.pay(orderInfo);
				Message msg = mHandler.obtainMessage(RQF_PAY, result);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/** 订单信息，通知地址 Utils.alipayUrl + uid */
	String getOrderInfo() {
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller=\"" + SELLER + "\"";
		// The trade number joins user id, game id and the current milliseconds with k. For
		// example, user 12 in game 3 gives 12k3k followed by the time, so two orders from one user
		// differ by time.
		orderInfo += "&out_trade_no=\"" + user_info.id + "k" + user_info.gameid + "k" + System.currentTimeMillis() + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + Utils.alipayUrl + user_info.id + "\"";
		return orderInfo;
	}

	/**
	 * Returns the text between key={ and the next closing brace. For example, resultStatus={9000}
	 * gives 9000. Returns an empty string when key={ is absent.
	 */
	private static String getValue(String result, String key) {
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		return result.substring(start, result.indexOf("}", start));
	}
}
