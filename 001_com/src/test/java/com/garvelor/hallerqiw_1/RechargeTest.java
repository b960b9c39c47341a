/*
 * Robolectric tests of the in-game recharge flow started by CActivity.Luach_Input, run against the
 * local HallServer. open boots the game, fakes a SIM by IMSI and waits until the payment-type grid
 * has an adapter. pay, back, text, column and started then drive and read Pay_LineraLayout's
 * static payLayout. The SIM decides which carrier's methods are listed, and each page test names
 * the SDK activity or intent the chosen method hands off to. The last three tests feed the fixed
 * XML straight to Utils to pin the parsing, carrier filtering and quick-pay mask rules.
 */
package com.garvelor.hallerqiw_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.estore.ui.CTEStoreSDKActivity;
import com.info.Mobile_Pay_Object.Code_Info;
import com.info.Mobile_Pay_Object.KeyID_info;
import com.info.PayType_XML_info;
import com.info.Pay_XML_info;
import com.pay.Pay_Layout;
import com.pay.Pay_LineraLayout;
import com.pay.R;
import com.unionpay.uppay.PayActivity;
import com.utils.Utils;
import com.velvovio.PaymentActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HallServer;

/** 游戏内充值（Luach_Input）：充值方式、点卡页、各金额页交给支付 SDK，以及它们依据的规则 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
	/**
	 * Sample IMSIs for the three carriers; open(null) instead simulates a phone without a SIM.
	 */
	static final String CMCC = "460001234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";
	/**
	 * Set by open and by the parse tests; started() reads this activity's for-result queue.
	 */
	static BActivity game;

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/** 像游戏那样：启动游戏，插入 SIM，调用 Luach_Input，等服务器的充值列表 */
	static GridView open(String imsi) throws Exception {
		// Each open relaunches the game, so game refers to the newest activity.
		game = Game.start(new Intent().putExtra("userid", "test01"));
		CActivity.removeSplash(); // 游戏加载完
		Game.sim(game, imsi);
		// Same call shape the game uses: result object and method, then 10001, sp 0, gameid 34.
		CActivity.Luach_Input("GameRoot", "OnPay", 10001, 0, 34);
		// Waits for both the grid and its adapter, because the list is filled only after the
		// server answers.
		Game.waitUntil(() -> grid(R.id.window_Center_GridView2) != null && grid(R.id.window_Center_GridView2).getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // 3 秒后又可用支付库
		return grid(R.id.window_Center_GridView2);
	}

	static GridView grid(int id) {
		return (GridView) Pay_LineraLayout.payLayout.findViewById(id);
	}

	static String text(int id) {
		return ((TextView) Pay_LineraLayout.payLayout.findViewById(id)).getText().toString();
	}

	/**
	 * Reads one TextView per row by building each position through the adapter, so rows off screen
	 * count too.
	 */
	static List<String> column(GridView grid, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			l.add(((TextView) a.getView(i, null, grid).findViewById(id)).getText().toString());
		}
		return l;
	}

	/** 选充值方式，再选金额 */
	static void pay(String type, String rmb) {
		Game.click(grid(R.id.window_Center_GridView2), R.id.pay_gridview2_item_ZHIFU, type);
		// A null rmb stops after choosing the type, for pages that act on the type click alone.
		if (rmb != null) {
			Game.click(grid(R.id.window_Center_GridView), R.id.pay_gridview_item_Rmb, rmb);
		}
	}

	static void back() {
		// The same top exit image steps back from a sub-page to the type list and, from the list,
		// closes the dialog.
		Pay_LineraLayout.payLayout.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
	}

	static IntentForResult started() {
		// Pops the next for-result start, so each call consumes one entry.
		return shadowOf(game).getNextStartedActivityForResult();
	}

	/** 充值对话框：联通卡只列出联通与通用方式，提示文字；子页返回列表，再点关闭；服务器不通提示网络异常 */
	@Test
	public void recharge_listsTypesOfSimCarrier() throws Exception {
		GridView types = open(UNICOM);
		// Unicom SIM: type 2 is listed, while types 1 and 11 are not.
		assertEquals("[2, 3, 4, 5, 6, 7, 51, 52, 53]", column(types, R.id.pay_gridview2_item_ZHIFU).toString());
		assertEquals("充值后乐豆即时到账", text(R.id.kuaisu_pay_text));
		assertEquals("如有疑问请联系客服", text(R.id.pay_bottom_text));
		// Luach_Input is expected to store the call's type and callback name in Utils.user_info.
		assertEquals(10001, Utils.user_info.type);
		assertEquals("OnPay", Utils.user_info.funName);
		pay("3", null);
		assertEquals("支付宝", text(R.id.pay_top_type));
		back();
		assertEquals("充值方式", text(R.id.pay_top_type));
		assertTrue(grid(R.id.window_Center_GridView2) != null);
		back();
		assertFalse(Pay_LineraLayout.dialog_Pay.isShowing());

		String[] urls = Utils.PAYXMLURL.clone();
		for (int i = 0; i < urls.length; i++) {
			Utils.PAYXMLURL[i] = "http://127.0.0.1:1/getuserimp.php";
		}
		try {
			CActivity.Luach_Input("GameRoot", "OnPay", 10001, 0, 34);
			Game.waitUntil(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.arraycopy(urls, 0, Utils.PAYXMLURL, 0, urls.length);
			// The same 3-second wait as in open, run even if the toast never appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	/** 点卡：卡号为空提示，有卡号时显示服务器的应答（未到账） */
	@Test
	public void cardPage_emptyNumberThenServerAnswer() throws Exception {
		open(null);
		pay("5", null);
		TextView info = (TextView) Pay_LineraLayout.payLayout.findViewById(R.id.pay_card_info);
		Pay_LineraLayout.payLayout.findViewById(R.id.pay_card_ok).performClick();
		// The empty-number check is synchronous; the message is there without waiting.
		assertEquals("卡号不能为空", info.getText().toString());
		((TextView) Pay_LineraLayout.payLayout.findViewById(R.id.pay_card_num)).setText("123456");
		Pay_LineraLayout.payLayout.findViewById(R.id.pay_card_ok).performClick();
		// With a number, the request goes to the server from another thread, so the test polls the
		// info text.
		Game.waitUntil(() -> info.getText().toString().startsWith("充值失败"));
		assertEquals("充值失败：点卡 123456 无效或已被使用，未到账", info.getText().toString());
	}

	/** 运营商金额页：移动 MM 按金额下单（C1..C4），联通收银台带齐参数，电信 eStore 按价格取 appcode */
	@Test
	public void carrierPages_handOrdersToTheirSdks() throws Exception {
		GridView types = open(CMCC);
		assertEquals("[1, 3, 4, 5, 6, 7, 51, 52, 53]", column(types, R.id.pay_gridview2_item_ZHIFU).toString());
		pay("1", "2");
		// With Purchase.pay false the order is expected to fail, and the toast carries 401.
		assertEquals("订购失败：401", ShadowToast.getTextOfLatestToast()); // 未付费
		// Set to true only around the second click and reset in finally, because the static is
		// shared.
		Purchase.pay = true;
		try {
			Game.click(grid(R.id.window_Center_GridView), R.id.pay_gridview_item_Rmb, "30");
		} finally {
			Purchase.pay = false;
		}
		// Only the order number's prefix is fixed, so the test checks startsWith.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订购成功，订单号：30000800000130000800000104"));

		// Reopening with another SIM rebuilds the dialog and its type list.
		open(UNICOM);
		pay("2", "5");
		IntentForResult r = started();
		assertEquals(1000, r.requestCode);
		assertEquals(PaymentActivity.class.getName(), r.intent.getComponent().getClassName());
		Bundle b = r.intent.getExtras();
		// Extras joined with |; playername is expected empty, so the string ends in |; money
		// carries 500 for the row labelled 5.
		assertEquals("9000001|FEDCBA9876543210|示例企业|10001|星光5元乐豆|500|欢乐游戏大厅|34|",
				b.get("softcode") + "|" + b.get("keys") + "|" + b.get("company") + "|" + b.get("customer") + "|" + b.get("softgood") + "|"
						+ b.get("money") + "|" + b.get("gamename") + "|" + b.get("softserver") + "|" + b.get("playername"));

		open(TELECOM);
		pay("11", "10");
		r = started();
		// eStore's requestCode equals the clicked type, 11; requestId joins 10001, gameid 34 and
		// 1000 with k.
		assertEquals(11, r.requestCode);
		assertEquals(CTEStoreSDKActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals("TOOL2|10000001|10元1000乐豆|10|10001k34k1000", r.intent.getStringExtra("appcode") + "|" + r.intent.getStringExtra("channelId") + "|"
				+ r.intent.getStringExtra("chargeName") + "|" + r.intent.getStringExtra("price") + "|" + r.intent.getStringExtra("requestId"));
	}

	/** 其余金额页：支付宝（未付费的应答）、神州付 intent 与签名原文、银联先向服务器下单再交给插件、类型 6 无内容 */
	@Test
	public void otherPages_alipayShenzhoufuUnionpay() throws Exception {
		open(null);
		pay("3", "10");
		// Alipay's answer here is the cancel message, which arrives on another thread, so it is
		// polled for.
		Game.waitUntil(() -> "操作已经取消。".equals(ShadowToast.getTextOfLatestToast()));
		back();

		pay("4", "30");
		IntentForResult r = started();
		assertEquals(4, r.requestCode);
		// Shenzhoufu is launched by action and package name rather than by class, with requestCode
		// 4.
		assertEquals("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain", r.intent.getAction());
		assertEquals(game.getPackageName(), r.intent.getPackage());
		Bundle b = r.intent.getExtras();
		// orderId is an 8-digit block, the merchant ID and a 9-digit block, joined with hyphens.
		assertTrue(b.getString("orderId").matches("\\d{8}-YOUR_MER_ID-\\d{9}"));
		// The fields are joined with @: merchant ID, orderId, 3000, item name, 10001, returnUrl, a
		// |-joined attach field, then the key.
		assertEquals("YOUR_MER_ID@" + b.getString("orderId") + "@3000@30元3000乐豆@10001@" + b.getString("returnUrl") + "@10001|test01|0|3000|34@YOUR_PRIVATE_KEY",
				b.getString("md5String"));
		back();

		pay("7", "50");
		// UnionPay first places an order with the server, so the start arrives later and is polled
		// for.
		Game.waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		r = started();
		assertEquals(PayActivity.class.getName(), r.intent.getComponent().getClassName());
		// tn is checked only by pattern: 14 digits, then 100015000, then more digits.
		assertTrue(r.intent.getStringExtra("tn").matches("\\d{14}100015000\\d+"));
		assertEquals("00", r.intent.getStringExtra("mode"));
		back();

		pay("6", null);
		// Type 6 leaves the amount grid without an adapter.
		assertNull(grid(R.id.window_Center_GridView).getAdapter());

		// 支付信息能作为 Intent 附加数据序列化
		Parcel parcel = Parcel.obtain();
		// writeToParcel throws if an extra cannot be written, so reaching recycle is the
		// assertion.
		new Intent().putExtra("szf", Utils.PAY_OBJECT.set_SZF("3000", "p", "30元", "10001"))
				.putExtra("alipay", Utils.PAY_OBJECT.set_AliPay("30", "b", "s"))
				.putExtra("callback", Utils.PAY_OBJECT.set_PayCallBack("1", "P1", "30")).writeToParcel(parcel, 0);
		parcel.recycle();
	}

	/** 快捷充值行（类型 > 50）：联通卡进收银台，移动卡 MM 下单，无卡走支付宝 */
	@Test
	public void quickPayRows_payByCarrier() throws Exception {
		open(UNICOM);
		pay("51", null);
		IntentForResult r = started();
		assertEquals(PaymentActivity.class.getName(), r.intent.getComponent().getClassName());
		// Quick row 51 on a Unicom SIM opens PaymentActivity with its own good name and amount.
		assertEquals("同城乐5元乐豆|500", r.intent.getExtras().get("softgood") + "|" + r.intent.getExtras().get("money"));

		open(CMCC);
		// Set to true only for the row 52 click, and reset in finally.
		Purchase.pay = true;
		try {
			pay("52", null);
		} finally {
			Purchase.pay = false;
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订购成功，订单号：30000800000130000800000103"));

		open(null);
		pay("53", null);
		// Without a SIM, row 53 goes to Alipay, recognised by the same cancel toast.
		Game.waitUntil(() -> "操作已经取消。".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Fixture in document order: an orphan c before any pinfo, four s types with amount rows after
	 * two of them, three quick n rows with gv 1, 2 and 4, a tip element, and two pinfo blocks with
	 * their codes.
	 */
	static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root ver=\"9\">"
			+ "<c price=\"1\" code=\"LOST\"/>"
			+ "<s type=\"1\" ct=\"1\" name=\"移动\" rmb=\"2\" lv=\"1\" rate=\"1\" coin=\"2\" gt=\"0\" dex=\"1\" info=\"i1\"/>"
			+ "<money rmb=\"5\" lv=\"1\" rate=\"1\" coin=\"500\" gt=\"0\" gv=\"0\" dex=\"2\" info=\"5元\"/>"
			+ "<s type=\"2\" ct=\"2\" name=\"联通\" rmb=\"2\" lv=\"1\" rate=\"1\" coin=\"2\" gt=\"0\" dex=\"1\" info=\"i2\"/>"
			+ "<s type=\"11\" ct=\"0\" name=\"电信\" rmb=\"2\" lv=\"1\" rate=\"1\" coin=\"2\" gt=\"0\" dex=\"1\" info=\"i11\"/>"
			+ "<s type=\"3\" ct=\"4\" name=\"支付宝\" rmb=\"2\" lv=\"1\" rate=\"1\" coin=\"2\" gt=\"0\" dex=\"1\" info=\"i3\"/>"
			+ "<money rmb=\"10\" lv=\"1\" rate=\"1\" coin=\"1000\" gt=\"0\" gv=\"0\" dex=\"1\" info=\"10元\"/>"
			+ "<n type=\"61\" name=\"q1\" rmb=\"5\" lv=\"1\" rate=\"1\" coin=\"5\" gt=\"0\" gv=\"1\" dex=\"2\" info=\"q\"/>"
			+ "<n type=\"62\" name=\"q2\" rmb=\"5\" lv=\"1\" rate=\"1\" coin=\"5\" gt=\"0\" gv=\"2\" dex=\"2\" info=\"q\"/>"
			+ "<n type=\"64\" name=\"q4\" rmb=\"5\" lv=\"1\" rate=\"1\" coin=\"5\" gt=\"0\" gv=\"4\" dex=\"2\" info=\"q\"/>"
			+ "<t1 p1=\"提示一\" p2=\"提示二\"/>"
			+ "<pinfo type=\"1\" aid=\"A1\" akey=\"K1\" cid=\"\" gname=\"G\"/><c price=\"2\" code=\"M1\"/><c price=\"5\" code=\"M2\"/>"
			+ "<pinfo type=\"11\" aid=\"\" akey=\"\" cid=\"CH\"/><c price=\"1\" code=\"D1\"/></root>";

	/** 充值列表的解析：金额行归到前一个充值方式，s 的 ct 记作 gv，计费点代码归到前一个 pinfo，没有 gname 的 pinfo 不记 */
	@Test
	public void payListParse() throws Exception {
		game = Game.start(new Intent());
		// Written as payXML.xml in the app's files directory, the file the Utils parsers below are
		// given through game.
		FileOutputStream out = game.openFileOutput("payXML.xml", Context.MODE_PRIVATE);
		out.write(XML.getBytes("UTF-8"));
		out.close();
		// Type 1 owns only the 5 row that follows it; ver comes from the root's ver attribute, 9.
		List<Pay_XML_info> cmcc = Utils.XMLtoPayinfoList(game, 1);
		assertEquals(1, cmcc.size());
		assertEquals("5|500|移动|1|9", cmcc.get(0).rmb + "|" + cmcc.get(0).coin + "|" + cmcc.get(0).name + "|" + cmcc.get(0).type + "|" + cmcc.get(0).ver);
		// Type 3 owns the 10 row, which follows it in the document.
		assertEquals("10元", Utils.XMLtoPayinfoList(game, 3).get(0).info);
		// Type 2 gets no rows: the next money element comes after types 11 and 3.
		assertEquals(0, Utils.XMLtoPayinfoList(game, 2).size());
		List<KeyID_info> keys = Utils.XMLtoPayKEY(game);
		// Only the type 1 pinfo has a gname, so the type 11 pinfo is not kept as a key.
		assertEquals(1, keys.size());
		assertEquals("1|A1|K1|G", keys.get(0).TYPE + "|" + keys.get(0).AID + "|" + keys.get(0).AKEY + "|" + keys.get(0).GNAME);
		List<Code_Info> codes = Utils.XMLtoPayCode(game, 1);
		// The orphan LOST code before any pinfo is not counted for type 1.
		assertEquals("M1|M2", codes.get(0).CODE + "|" + codes.get(1).CODE);
		// Codes for type 11 are still collected even though its pinfo gives no key.
		assertEquals("D1", Utils.XMLtoPayCode(game, 11).get(0).CODE);
		assertEquals("提示一|提示二", Utils.XMLtoTip(game).t1 + "|" + Utils.XMLtoTip(game).t2);
		// providersName set to the mobile carrier so that type 1 survives the list filter.
		Utils.providersName = "中国移动";
		List<PayType_XML_info> types = Utils.XMLtoPayList(game);
		assertEquals("1|1|移动", types.get(0).type + "|" + types.get(0).gv + "|" + types.get(0).name);
	}

	/** 运营商过滤（PayXMLParser.RemoveMobile）：只留本卡运营商的话费方式，无卡三者都去掉 */
	@Test
	public void removeMobile_keepsOnlyTheSimCarrier() {
		// Each case is a carrier name and the types expected after filtering; Alipay and the three
		// quick rows survive every case.
		String[][] cases = { { "中国移动", "[1, 3, 61, 62, 64]" }, { "中国联通", "[2, 3, 61, 62, 64]" }, { "中国电信", "[11, 3, 61, 62, 64]" },
				{ "", "[3, 61, 62, 64]" } };
		for (String[] c : cases) {
			Utils.providersName = c[0];
			List<Integer> types = new ArrayList<Integer>();
			// Parses the XML string directly instead of the stored file.
			for (PayType_XML_info t : Utils.PostToPayList(XML)) {
				types.add(t.type);
			}
			// The carrier name is the failure message, so a failing case identifies itself.
			assertEquals(c[0], c[1], types.toString());
		}
	}

	/** 快捷充值的 ct 掩码（yushu(n) = 2^n - 1）：联通 3、移动 1、支付宝 7，按运营商依次判断 */
	@Test
	public void ctMasks_chooseQuickPayHandOff() throws Exception {
		game = Game.start(new Intent());
		Game.sim(game, null);
		// Fresh user info, so state from earlier tests does not carry in.
		Utils.user_info = new com.info.User_info();
		FileOutputStream out = game.openFileOutput("payXML.xml", Context.MODE_PRIVATE);
		out.write(XML.getBytes("UTF-8"));
		out.close();
		// Expected hand-offs for rows 61, 62 and 64, in that order. For Unicom, gv 1 and 2 fit
		// mask 3 and go to the Unicom cashier, while gv 4 falls through to Alipay's 7. For Mobile,
		// only gv 1 fits mask 1.
		String[][] cases = { { "中国联通", "联通 联通 支付宝" }, { "中国移动", "移动 支付宝 支付宝" }, { "", "支付宝 支付宝 支付宝" } };
		for (String[] c : cases) {
			Utils.providersName = c[0];
			// A new Pay_Layout per case, so the type list is built with the current providersName.
			Pay_Layout layout = new Pay_Layout(game, new Handler());
			Game.idle(); // MM 初始化的提示
			GridView grid = (GridView) layout.findViewById(R.id.window_Center_GridView2);
			String got = "";
			for (String type : new String[] { "61", "62", "64" }) {
				// Reset so a toast from the previous click is not mistaken for this click's
				// result.
				ShadowToast.reset();
				Game.click(grid, R.id.pay_gridview2_item_ZHIFU, type);
				Game.waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null || ShadowToast.getTextOfLatestToast() != null);
				IntentForResult r = started();
				// A for-result start means the Unicom cashier, an order toast means MM, and
				// anything else is Alipay's cancel toast.
				got += (r != null ? "联通" : ShadowToast.getTextOfLatestToast().startsWith("订购") ? "移动" : "支付宝") + " ";
			}
			assertEquals(c[0], c[1], got.trim());
		}
	}
}
