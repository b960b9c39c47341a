/*
 * Robolectric tests of the hall's pay page, with the stub server answering list, order and card
 * requests. ShadowSim makes every TelephonyManager return the IMSI kept in a static field, which
 * sim() sets. pay() logs in with that card and opens the pay tab. payList waits for the background
 * download to fill the method grid, and click finds a grid item by its text. pick chains two
 * clicks: the method first, then the amount in the second grid.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.info.Mobile_Pay_Object;
import com.garvelor.hallerqw.Splash;
import com.unionpay.uppay.PayActivity;
import com.utils.MessageType;
import com.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubs.server.HallServer;

/** 大厅充值；游戏交给大厅的充值；列表重试、交接、运营商、未登录 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Activity_PayTest.ShadowSim.class)
public class Activity_PayTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/** 大厅容器里的充值界面，等列表下载完 */
	static GridView payList(Activity_Hall hall) throws Exception {
		// The pay page lives inside the hall's LocalActivityManager under the id "pay", so its
		// views are looked up on that child activity and not on the hall.
		final Activity pay = hall.getLocalActivityManager().getActivity("pay");
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) pay.findViewById(R.id.window_Center_GridView2);
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		return (GridView) pay.findViewById(R.id.window_Center_GridView2);
	}

	/** 点列表中 textId 的文字为 value 的一项 */
	static void click(GridView grid, int textId, String value) {
		// Each row is built fresh with getView(i, null, grid), so the match reads the adapter's
		// data even for rows not laid out. The position is passed as both position and id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (((TextView) v.findViewById(textId)).getText().toString().equals(value)) {
				grid.performItemClick(v, i, i);
				// Runs the messages posted by the click handler, so the caller can check the new
				// page right away.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// The failure names the carrier the app detected, because the list's contents depend on
		// it.
		throw new AssertionError("没有 " + value + "，运营商：" + Utils.providersName);
	}

	/** 手机卡：Robolectric 的 TelephonyManager 每个 Context 各有一份，这里让所有的都报同一张卡 */
	@Implements(TelephonyManager.class)
	public static class ShadowSim extends ShadowTelephonyManager {
		/**
		 * Static, so every ShadowSim returns the same value. It stays null until sim() is called.
		 */
		static String imsi;

		@Implementation
		protected String getSubscriberId() {
			return imsi;
		}
	}

	/**
	 * The IMSI that pay() and the other tests report as the card before logging in.
	 */
	static final String MOBILE = "460001234567890";

	static void sim(String imsi) {
		ShadowSim.imsi = imsi;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 用移动卡登录进大厅，打开充值 */
	static Activity_Hall pay() throws Exception {
		// The card is set before HallFlow.hall, so the hall and the pay page see this IMSI from
		// the start.
		sim(MOBILE);
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		hall.findViewById(R.id.Center_Right_Pay_RB).performClick();
		return hall;
	}

	static void back(Activity_Hall hall) {
		// Each press goes back one level: from a method's page to the method list, then from the
		// list out of pay, as cardPageThenBackToList checks.
		hall.findViewById(R.id.Hall_Top_Pay_return).performClick();
	}

	/** 列表中选充值方式 type，再选金额 rmb */
	static void pick(Activity_Hall hall, String type, String rmb) throws Exception {
		click(payList(hall), R.id.pay_gridview2_item_ZHIFU, type);
		click((GridView) hall.findViewById(R.id.window_Center_GridView), R.id.pay_gridview_item_Rmb, rmb);
	}

	/** 游戏要求充值的 Intent */
	static Intent game() {
		// The info JSON names the game's package and activity to return to, plus the callback
		// "PayBack", the user and the type. gamePayThenBackToGame expects gameid 34 and type 10001
		// to be parsed from it.
		return new Intent().putExtra("type", "pay").putExtra("info", "{\"packageName\":\"com.garvelor.hallerqiw_1\",\"packageActivity\":"
				+ "\"com.garvelor.hallerqiw_1.CActivity\",\"id\":\"10001\",\"gameid\":\"34\",\"objectName\":\"Main Camera\","
				+ "\"funName\":\"PayBack\",\"uname\":\"test01\",\"type\":\"10001\",\"sp\":\"7\"}");
	}

	@Test
	public void cardPageThenBackToList() throws Exception {
		final Activity_Hall hall = pay();
		assertEquals(View.VISIBLE, hall.findViewById(R.id.hall_Top_Pay).getVisibility());
		// 5 点卡：空卡号、服务器的答复
		click(payList(hall), R.id.pay_gridview2_item_ZHIFU, "5");
		assertEquals("游戏点卡", text(hall, R.id.pay_top_type));
		hall.findViewById(R.id.pay_card_ok).performClick();
		assertEquals("卡号不能为空", text(hall, R.id.pay_card_info));
		((EditText) hall.findViewById(R.id.pay_card_num)).setText("123456789");
		hall.findViewById(R.id.pay_card_ok).performClick();
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(hall, R.id.pay_card_info).contains("123456789 无效");
			}
		});
		// 返回：先回到充值方式，再回到游戏列表
		back(hall);
		assertEquals("充值方式", text(hall, R.id.pay_top_type));
		payList(hall);
		back(hall);
		assertEquals(View.GONE, hall.findViewById(R.id.hall_Top_Pay).getVisibility());
	}

	@Test
	public void gamePayThenBackToGame() throws Exception {
		sim(MOBILE);
		HallFlow.hall("test01", "123456");
		// 游戏带 info 来：用户按 info 更新，充值页和闪烁的“返回游戏”
		Activity_Hall hall = Robolectric.buildActivity(Activity_Hall.class, game()).setup().get();
		// This hall is built directly from the game's Intent, after the earlier HallFlow.hall has
		// set Utils.user_info.
		assertEquals(34, Activity_Hall.info.gameid);
		assertEquals(10001, Activity_Hall.info.type);
		assertEquals("PayBack", Utils.user_info.funName);
		// The test expects user_info to pick up funName from info while its gameid stays 0.
		assertEquals(0, Utils.user_info.gameid);
		payList(hall);
		TextView back = (TextView) hall.findViewById(R.id.Hall_Top_Pay_return_txt);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("返回游戏", back.getText().toString());
		back.performClick();
		// The "return to game" click starts the game's activity with the logged-in credentials and
		// the hall's own package and activity, with paytype "0".
		Intent run = shadowOf(hall).getNextStartedActivity();
		assertEquals("com.garvelor.hallerqiw_1.CActivity", run.getComponent().getClassName());
		assertEquals("test01", run.getStringExtra("userid"));
		assertEquals("123456", run.getStringExtra("pwd"));
		assertEquals("com.garvelor.hallerqw", run.getStringExtra("packageName"));
		assertEquals("com.activity.Activity_Hall", run.getStringExtra("packageActivity"));
		assertEquals("0", run.getStringExtra("paytype"));
	}

	@Test
	public void payListRetry() throws Exception {
		// 第一次取列表失败（payXML.xml 写不进去），点击重试
		File payXML = new File(RuntimeEnvironment.getApplication().getFilesDir(), "payXML.xml");
		// A directory at payXML.xml's path makes writing the list file fail, so the first download
		// shows the retry text. Deleting it at 279 lets the retry succeed.
		payXML.mkdir();
		Activity_Hall hall = pay();
		final Activity pay = hall.getLocalActivityManager().getActivity("pay");
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(pay, R.id.center_Pay_text).equals("获取列表失败，点击重试");
			}
		});
		payXML.delete();
		pay.findViewById(R.id.center_Pay_text).performClick();
		payList(hall);
	}

	@Test
	public void payHandOffs_unionpayAlipayShenzhoufu() throws Exception {
		Activity_Hall hall = pay();
		// 7 银联：服务器下单，流水号交给插件
		pick(hall, "7", "30");
		// The UnionPay plugin activity must be started with a "tn" extra carrying the serial
		// number from the stub server's order.
		assertTrue(HallFlow.next(hall, PayActivity.class).getIntent().getStringExtra("tn").contains("100013000"));
		// 3 支付宝：替身回答用户取消
		back(hall);
		pick(hall, "3", "50");
		HallFlow.toast("操作已经取消。");
		// 4 神州付：充值卡页面（隐式 action），金额以分计
		back(hall);
		pick(hall, "4", "30");
		// Shenzhoufu is started for a result with the request code MessageType.SZF_DATA_REQ, so
		// the result comes back to the hall by that code.
		ShadowActivity.IntentForResult szf = shadowOf(hall).getNextStartedActivityForResult();
		assertEquals("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain", szf.intent.getAction());
		assertEquals(hall.getPackageName(), szf.intent.getPackage()); // 签名原文只交给本应用
		assertEquals(MessageType.SZF_DATA_REQ, szf.requestCode);
		// An amount of 30 is sent in cents: 30 × 100 = "3000".
		assertEquals("3000", szf.intent.getStringExtra("payMoney"));

		// 支付信息能作为 Intent 附加数据序列化
		Mobile_Pay_Object o = new Mobile_Pay_Object();
		// writeToParcel throws if either extra can't be written to the parcel. Reaching recycle is
		// the whole check.
		Parcel parcel = Parcel.obtain();
		new Intent().putExtra("callback", o.set_PayCallBack("1", "P1", "30")).putExtra("alipay", o.set_AliPay("30", "b", "s"))
				.writeToParcel(parcel, 0);
		parcel.recycle();
	}

	@Test
	public void carrierGating_mobileQuickPayUnicom() throws Exception {
		Activity_Hall hall = pay();
		// 移动卡：移动话费打开金额页
		click(payList(hall), R.id.pay_gridview2_item_ZHIFU, "1");
		assertNotNull(hall.findViewById(R.id.window_Center_GridView));
		assertEquals("移动话费", text(hall, R.id.pay_top_type));
		// 快捷充值（type > 50）按 ct 走移动 MM：替身回答未付费
		back(hall);
		GridView grid = payList(hall);
		// Item "52" is a quick-pay method (type > 50), so the click goes straight to the MM
		// purchase flow, and the stub's cancel code shows up in the toast.
		click(grid, R.id.pay_gridview2_item_ZHIFU, "52");
		HallFlow.toast("订购失败：" + mm.purchasesdk.PurchaseCode.BILL_CANCEL_FAIL);
		// 换成联通卡后，列表里的移动话费不再打开
		sim("460011234567890");
		click(grid, R.id.pay_gridview2_item_ZHIFU, "1");
		HallFlow.toast("暂不支持您手机支付");
		assertEquals("暂不支持您手机支付", text(hall, R.id.pay_top_type));
	}

	@Test
	public void gamePayWithoutLogin_backToSplashThenPay() throws Exception {
		// 大厅没有登录：提示，回到 Splash（带 gamepayError），退出
		sim(MOBILE);
		// Clearing user_info makes the hall see no login. host() is called by hand because this
		// activity is built directly, not through HallFlow.next.
		Utils.user_info = null;
		HallFlow.host();
		final ActivityController<Activity_Hall> none = Robolectric.buildActivity(Activity_Hall.class, game());
		// setup() is expected to reach System.exit(0), which assertExits turns into a caught
		// exception.
		HallFlow.assertExits(new Runnable() {
			public void run() {
				none.setup();
			}
		});
		HallFlow.toast("游戏运行时，必须保证大厅登录!");
		// Before exiting, the hall started Splash with gamepayError "pay", and the rest of the
		// test continues from that Intent.
		Splash splash = HallFlow.next(none.get(), Splash.class);
		assertEquals("pay", splash.getIntent().getStringExtra("gamepayError"));
		// 登录后大厅直接打开充值
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		Activity_Login login = HallFlow.next(splash, Activity_Login.class);
		HallFlow.login(login, "test01", "123456");
		Activity_Hall hall = HallFlow.next(login, Activity_Hall.class);
		// Because of the gamepayError path, the hall opens with the pay header visible after
		// login.
		assertEquals(View.VISIBLE, hall.findViewById(R.id.hall_Top_Pay).getVisibility());
		payList(hall);
	}
}
