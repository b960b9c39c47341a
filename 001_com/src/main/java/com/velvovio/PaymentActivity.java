/*
 * Hosts the cashier and replaces its content view as each step finishes. Background runnables
 * reach it through handler message codes. The screen layouts send broadcasts, and receiver picks
 * the next view from their action. flag, set from the chosen type, decides whether confirmation
 * leads to the SMS screen or the ShenZhouFu screen. The result, error text, payment ids and SMS
 * numbers are public static fields used by the other classes, and onCreate resets the result
 * fields before any work starts.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

/**
 * 收银台。调用方 startActivityForResult 传入 softcode、keys、company、customer、softgood、money、
 * gamename、softserver、playername；结束时经 ExitDismissListener 以 1000 返回 result（0 成功，1 失败）和 errorstr。
 * 界面：充值方式 → 确认订单 → 联通短信 / 神州付（→ 查询结果出错）→ 充值成功
 */
public class PaymentActivity extends Activity {
	/**
	 * Starts as failure (1), so any exit before a confirmed success returns failure;
	 * GetResultHandler sets it to 0.
	 */
	public static int paymentResult = 1;
	public static String errorstr = "";
	public static String smspaymentid;
	public static String szpaymentid;
	public static String szoperationresult;
	public static String smsoperationresult;
	public static boolean IsTimeOut = false;
	public static String payment_playerid;
	public static String static_goodid;
	public static String contextnumber; // 短信上行号码
	public static String smsgoodexpand; // 短信扩展码
	Bundle extras;
	String randomCode;
	int retryCount = 0;
	String availablePayType;
	private int flag = 0; // 选中的充值方式
	private ProgressDialog waitDialog;
	private ChargeTypeLayout chargeTypeLayout;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 服务器已应答
				waitDialog.dismiss();
				break;
			// Reads the text from the message bundle, not obj, so senders must attach it with
			// setData, as PayVarRunnable.sendError does.
			case 1: // 出错，提示后退出
				paymentResult = 1;
				errorstr = msg.getData().getString("errorStr");
				UiFunctions.exitDialog(PaymentActivity.this, errorstr, null);
				break;
			case 4: // 再次校验随机码
				new Thread(new PayCheckRunnable(PaymentActivity.this)).start();
				break;
			case 5: // 提示错误，不退出
				AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
				builder.setMessage(msg.getData().getString("errorStr"));
				builder.setPositiveButton(ResourceTool.GetResourceId(PaymentActivity.this, "linkpay_confirm_char", "string"), new PaymentDismissListener(PaymentActivity.this));
				builder.create().show();
				break;
			// Message 6 skips the type list and sets flag 1, so confirmation leads to the SMS
			// screen.
			case 6: // 手机号已校验，联通短信支付
				flag = 1;
				setContentView(new ConfirmOrderLayou(PaymentActivity.this, extras));
				break;
			case 7: // 校验次数超限，输入手机号
				new EnterPhoneNumberDialog(PaymentActivity.this, handler).show();
				break;
			case 8: // 输入验证码
				new EnterVerificationCodeDialog(PaymentActivity.this, handler).show();
				break;
			case 9: // 商品信息正确，选择充值方式
				chargeTypeLayout = new ChargeTypeLayout(PaymentActivity.this, extras, availablePayType);
				setContentView(chargeTypeLayout);
				break;
			default:break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The chosen type arrives as the int extra flag, and only 1 and 2 are accepted. For
			// example, 3 shows the unsupported toast and re-enables the next button so the user
			// can pick again.
			if ("remove_chargetype_view".equals(action)) {
				flag = intent.getIntExtra("flag", 0);
				if (flag == 1 || flag == 2) {
					setContentView(new ConfirmOrderLayou(PaymentActivity.this, extras));
				} else { // 本收银台只有联通短信和神州付
					Toast.makeText(PaymentActivity.this, ResourceTool.GetResourceId(PaymentActivity.this, "linkpay_paytype_unsupported", "string"), Toast.LENGTH_SHORT).show();
					chargeTypeLayout.nextEnabled = true;
				}
			} else if ("remove_confirmorder_view".equals(action)) {
				// Any flag other than 1, including the initial 0, opens the ShenZhouFu screen.
				if (flag == 1) {
					setContentView(new ChinaunicomSMSPaymentLatyout(PaymentActivity.this, extras));
				} else {
					setContentView(new ShenZhouFuLayout(PaymentActivity.this, extras));
				}
			} else if ("get_smsresult_error".equals(action)) {
				setContentView(new GetSMSErrorLayout(PaymentActivity.this, extras));
			} else if ("remove_shenzhoufu_view".equals(action)) { // 短信或神州付充值成功
				setContentView(new ChargeSuccessLayout(PaymentActivity.this, extras));
			} else if ("remove_chargesuccess_view".equals(action)) {
				// Closing the success screen runs the exit path with no dialog, passing null.
				new ExitDismissListener(PaymentActivity.this).onDismiss(null);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		extras = getIntent().getExtras();
		// Static fields outlive the activity, so they are reset here; otherwise a previous run's
		// result, error or timeout would carry over.
		paymentResult = 1;
		errorstr = "";
		IsTimeOut = false;
		IntentFilter filter = new IntentFilter();
		filter.addAction("remove_chargetype_view");
		filter.addAction("remove_confirmorder_view");
		filter.addAction("remove_chargesuccess_view");
		filter.addAction("remove_shenzhoufu_view");
		filter.addAction("get_smsresult_error");
		// Registered before any background work starts, so step broadcasts sent later reach the
		// receiver; onDestroy unregisters it.
		registerReceiver(receiver, filter);
		waitDialog = new ProgressDialog(this);
		UiFunctions.startWaitDialog(getResources().getString(ResourceTool.GetResourceId(this, "linkpay_getting_goodinfo", "string")), waitDialog, this);
		// GoodInfoRunnable fetches the item info in the background while the wait dialog stays up
		// until a handler message dismisses it.
		new Thread(new GoodInfoRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
