/*
 * Tests PaymentActivity end to end, plus two result-polling layouts. The first test uses the real
 * HttpUtil, so its request fails and the error path is checked. The others install ShadowHttpUtil
 * and queue JSON replies in the order the screens send requests. Each step shows a new content
 * view, so content() reads the first child of android.R.id.content to find the current screen.
 * waitUntil idles the main looper between polls, so results posted from request threads get
 * handled. The other test classes in this package reuse these static helpers.
 */
package com.velvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 收银台：充值页按原样传参启动，服务器地址未解密、连不上 → “服务器连接错误”，关闭提示后以 1000 返回 result 1 和该文字
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	/**
	 * Extras as a recharge page passes them, all stored as CharSequence. On the confirm screen,
	 * money 1000 appears as 10元 and customer 10001 appears as the user.
	 */
	static Bundle rechargeExtras() {
		Bundle b = new Bundle();
		b.putCharSequence("softcode", "SC001");
		b.putCharSequence("keys", "K001");
		b.putCharSequence("company", "公司");
		b.putCharSequence("customer", "10001");
		b.putCharSequence("softgood", "星光10元乐豆");
		b.putCharSequence("money", "1000");
		b.putCharSequence("gamename", "游戏");
		b.putCharSequence("softserver", "34");
		b.putCharSequence("playername", "");
		return b;
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Runs up to 500 rounds, each idling the main looper and then sleeping 10 ms, so it gives
		// up after about five seconds of sleep. The last call decides the result.
		for (int n = 0; n < 500 && !done.call(); n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("等待超时", done.call());
	}

	@Test
	public void serverUnreachable_returnsResult1WithErrorText() throws Exception {
		Intent intent = new Intent().putExtras(rechargeExtras());
		final PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// The first dialog shown during setup is the wait box.
		Dialog wait = ShadowDialog.getShownDialogs().get(0); // 等待框
		assertTrue(wait instanceof ProgressDialog);

		// ProgressDialog is itself an AlertDialog, so the condition skips it and ends only when a
		// different alert shows.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		assertFalse(wait.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器连接错误", String.valueOf(shadowOf(error).getMessage()));
		assertFalse(activity.isFinishing());

		// Pressing OK must finish the activity with result code 1000, result 1 and the same text
		// under errorstr.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(1000, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("result", -1));
		assertEquals("服务器连接错误", result.getStringExtra("errorstr"));
	}

	/**
	 * 商品信息正确之后的整条短信支付：选择联通短信（已绑定手机号）→ 确认订单 → 下单、发短信、查询结果 → 充值成功 → 返回 result 0
	 */
	@Test
	@Config(shadows = ShadowHttpUtil.class, instrumentedPackages = "com.velvovio")
	public void goodsAnswer_smsPayment_returnsResult0() throws Exception {
		ShadowHttpUtil.replies.clear();
		ShadowHttpUtil.requests.clear();
		// Replies are used in order. First comes the goods info: goodid, types 1 and 2, the SMS
		// number and the prefix XG. Next is the order with paymentid P1, then a paid query.
		ShadowHttpUtil.replies.add("{\"result\":0,\"goodid\":\"G1\",\"availablepaytype\":\"1,2\",\"contextnumber\":\"10655000\",\"smsgoodexpand\":\"XG\"}");
		ShadowHttpUtil.replies.add("{\"result\":0,\"paymentid\":\"P1\"}");
		ShadowHttpUtil.replies.add("{\"result\":0,\"list\":[{\"paystate\":\"支付成功\"}]}");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010123456789");
		// This binding's subscriber ID matches the SIM's, so the flow reaches SMS payment without
		// a phone check.
		DataTool.setShareData(app, "payment_playerid", "13012345678");
		DataTool.setShareData(app, "payment_playersi", "460010123456789");

		final PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtras(rechargeExtras())).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return content(activity) instanceof ChargeTypeLayout;
			}
		});
		assertEquals("gChGood", ShadowHttpUtil.requests.get(0).getString("serverid"));
		ChargeTypeLayout chargeType = (ChargeTypeLayout) content(activity);
		// availablepaytype "1,2" yields two options.
		assertEquals(2, chargeType.payOptions.size());
		// Clicking row 0's first column selects the first type before next is pressed.
		chargeType.adapter.getView(0, null, null).findViewById(id(activity, "linkpay_change_type_line_first_linear")).performClick();
		click(activity, chargeType, "linkpay_charge_type_next_button");
		assertTrue(content(activity) instanceof ConfirmOrderLayou);
		// Money 1000 is shown divided by 100, as 10元.
		assertEquals("游戏：游戏\n商品：星光10元乐豆\n金额：10元\n用户：10001",
				((TextView) activity.findViewById(id(activity, "linkpay_confirm_order_info_textview"))).getText().toString());
		click(activity, content(activity), "linkpay_confirm_order_button");
		assertTrue(content(activity) instanceof ChinaunicomSMSPaymentLatyout);

		click(activity, content(activity), "linkpay_sms_payment_charge_button");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null;
			}
		});
		assertEquals("sms", ShadowHttpUtil.requests.get(1).getString("paytype"));
		assertEquals("G1", ShadowHttpUtil.requests.get(1).getString("goodid"));
		assertEquals("10655000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The SMS text is smsgoodexpand followed by paymentid: XG + P1 = XGP1.
		assertEquals("XGP1", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// Moving past the delay lets the result query run, which uses the third reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return content(activity) instanceof ChargeSuccessLayout;
			}
		});
		assertEquals("P1", ShadowHttpUtil.requests.get(2).getString("paymentid"));
		click(activity, content(activity), "linkpay_charge_success_close_button");
		assertTrue(activity.isFinishing());
		assertEquals(1000, shadowOf(activity).getResultCode());
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
	}

	/** 查询支付结果时还没有记录（空列表）：短信支付与神州付都过一会儿再查 */
	@Test
	@Config(shadows = ShadowHttpUtil.class, instrumentedPackages = "com.velvovio")
	public void emptyRecordList_pollsAgain() throws Exception {
		ShadowHttpUtil.replies.clear();
		ShadowHttpUtil.requests.clear();
		// Both layouts draw from this one queue: two empty lists, then two paid results.
		String none = "{\"result\":0,\"list\":[]}", paid = "{\"result\":0,\"list\":[{\"paystate\":\"支付成功\"}]}";
		ShadowHttpUtil.replies.addAll(Arrays.asList(none, none, paid, paid));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new GetSMSErrorLayout(activity, rechargeExtras()).getResult();
		new ShenZhouFuLayout(activity, rechargeExtras()).getResult();
		// Moves past the wait before each layout's next query.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2;
			}
		});
		assertEquals("remove_shenzhoufu_view", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
		// Four requests for two finished results shows that each empty list led to another query.
		assertEquals(4, ShadowHttpUtil.count());
	}

	private static int id(Activity a, String name) {
		return ResourceTool.GetResourceId(a, name, "id");
	}

	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Idles after the click, so any screen change has happened by the time this returns.
	 */
	private static void click(Activity a, View root, String name) {
		root.findViewById(id(a, name)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
