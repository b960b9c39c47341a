/*
 * Tests ChargeTypeLayout on a plain Activity, with ShadowHttpUtil supplying server replies in
 * order and the main looper advanced by hand so delayed handler messages can be timed. setUp
 * resets the shadow's static lists, grants phone-state permission, gives the SIM a subscriber ID
 * and sets the static SMS number. It then builds the layout with types 1, 2 and 3. Each test pokes
 * the layout's handler or buttons and reads its package-visible fields: flag, nextEnabled,
 * checkCount, randomCode and waitDialog.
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
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 选择充值方式界面的分支：ChargeTypeHandler 的消息、SIM 运营商 46001 检查、随机码校验的重试
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHttpUtil.class, instrumentedPackages = "com.velvovio")
public class ChargeTypeLayoutTest {
	private Activity activity;
	private ChargeTypeLayout layout;

	@Before
	public void setUp() {
		// Both lists are static, so without this a previous test's leftover replies would be
		// answered first.
		ShadowHttpUtil.replies.clear();
		ShadowHttpUtil.requests.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A successful check is expected to save this value as payment_playersi.
		shadowOf(tm).setSubscriberId("460010123456789");
		// Static number that the layout uses as the SMS destination, checked when the code is
		// sent.
		PaymentActivity.contextnumber = "10655000";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new ChargeTypeLayout(activity, PaymentActivityTest.rechargeExtras(), "1,2,3");
		activity.setContentView(layout);
	}

	private void setSimOperator(String op) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(op);
	}

	@Test
	public void selectMessage_checksOnlyTheChosenType() {
		// With types 1,2,3 there are two rows, and the second row holds only type 3.
		assertEquals(2, layout.adapter.getCount()); // 三种方式两行
		// Message 1 with arg1 2 selects type 2. Afterwards, only the map whose payfalg is "2" may
		// have IsCheck true.
		layout.handler.obtainMessage(1, 2, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		for (Map map : layout.payOptions) {
			assertEquals("2".equals(map.get("payfalg")), map.get("IsCheck"));
		}
		// 第二行只有第一列：回收来的行也不显示第二列
		View row = layout.adapter.getView(1, layout.adapter.getView(0, null, null), null);
		assertEquals(View.INVISIBLE, row.findViewById(ResourceTool.GetResourceId(activity, "linkpay_change_type_line_second_linear", "id")).getVisibility());
	}

	@Test
	public void smsConfirm_onlyForSimOperator46001() {
		// 选联通短信点“下一步”：不是联通卡时提示，“下一步”仍可再点
		View next = layout.findViewById(ResourceTool.GetResourceId(activity, "linkpay_charge_type_next_button", "id"));
		// flag 1 picks SMS payment. Operator 46000 must be refused with a toast, and no dialog is
		// built.
		layout.flag = 1;
		setSimOperator("46000");
		next.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的手机不是联通卡，不能使用短信支付", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		setSimOperator("46001");
		next.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("将发送一条免费短信验证您的手机号码，是否发送？", String.valueOf(shadowOf(confirm).getMessage()));

		// 确定 → 消息 3：随机码以短信发出，4 秒后第一次校验
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(layout.waitDialog.isShowing());
		assertEquals("10655000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(layout.randomCode, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The looper has not been moved past the check delay, so no request has gone out yet.
		assertEquals(0, ShadowHttpUtil.count());
	}

	@Test
	public void failedChecks_retryThreeTimesThenAskForPhoneNumber() throws Exception {
		// Four failing replies cover the first check plus three retries.
		for (int n = 0; n < 4; n++) {
			ShadowHttpUtil.replies.add("{\"result\":1,\"desc\":\"未收到短信\"}");
		}
		layout.nextEnabled = false;
		layout.handler.sendEmptyMessage(3);
		// 4100 ms passes the four-second delay, so the first check starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		// Each round waits for request n and, except after the fourth, for the next retry to be
		// queued. It then moves the clock 3100 ms, past the three-second retry delay.
		for (int n = 1; n <= 4; n++) {
			final int expected = n;
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// 等到这次校验的结果（3 秒后的下一次校验）已排入主线程
					return ShadowHttpUtil.count() == expected && (expected == 4
							|| shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
				}
			});
			// Every check resends the same random code that went out by SMS.
			assertEquals(layout.randomCode, ShadowHttpUtil.requests.get(n - 1).getString("random"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		}
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof EnterPhoneNumberDialog;
			}
		});
		// After the fourth failure, checkCount is back at 0, the wait box is closed and no fifth
		// request was sent.
		assertEquals(0, layout.checkCount);
		assertFalse(layout.waitDialog.isShowing());
		assertEquals(4, ShadowHttpUtil.count());
	}

	@Test
	public void checkSucceeds_savesBindingAndLeavesWithChosenType() throws Exception {
		ShadowHttpUtil.replies.add("{\"result\":0,\"mobile\":\"13012345678\"}");
		layout.flag = 1;
		// Message 4 runs one check directly. With result 0, the layout must store the returned
		// mobile and the SIM's subscriber ID, then broadcast remove_chargetype_view with the
		// chosen flag.
		layout.handler.sendEmptyMessage(4);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty();
			}
		});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("remove_chargetype_view", intent.getAction());
		assertEquals(1, intent.getIntExtra("flag", 0));
		assertEquals("13012345678", DataTool.getShareData(activity, "payment_playerid"));
		assertEquals("460010123456789", DataTool.getShareData(activity, "payment_playersi"));
	}

	@Test
	public void errorMessage_reenablesNext() {
		layout.nextEnabled = false;
		// Message 5 takes its text from the data bundle under errorStr.
		android.os.Message msg = layout.handler.obtainMessage(5);
		msg.getData().putString("errorStr", "请求异常，请稍后再试");
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(layout.nextEnabled);
		assertEquals("请求异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reuses PaymentActivityTest's polling loop.
	 */
	static void waitUntil(Callable<Boolean> done) throws Exception {
		PaymentActivityTest.waitUntil(done);
	}
}
