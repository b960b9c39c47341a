/*
 * Robolectric tests for the exchange and event web pages reached from the hall, run against the
 * HallServer stub started once per class. Each test logs in through HallFlow.hall, clicks hall
 * controls, idles the main looper so posted work runs, then reads child activities by id from the
 * ActivityGroups' LocalActivityManager. A shadow WebView records postUrl calls so POSTed pages can
 * be told apart from GET loads. The last test changes Utils.androidhall_Info switches to check
 * that closed features only toast.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvelor.hallerqw.R;
import com.utils.Utils;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.HallServer;

/** 兑换（金币/VIP 标签页、实物网页）与活动网页；大厅配置的 dh/hd/dj/jq 开关 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Activity_DuiHuanTest.ShadowPostWebView.class)
public class Activity_DuiHuanTest {

	/** Robolectric 的 WebView 不记 postUrl：记下网址和正文 */
	@Implements(WebView.class)
	public static class ShadowPostWebView extends ShadowWebView {
		/**
		 * Holds only the last POST, as "url body"; stays null when the page was opened with
		 * loadUrl.
		 */
		String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted = url + " " + new String(postData);
		}
	}

	static String posted(Activity a) {
		// Shadow.extract gives a ShadowPostWebView because @Config installs it for WebView in this
		// class.
		return ((ShadowPostWebView) Shadow.extract(a.findViewById(R.id.WebView))).posted;
	}

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	static String url(Activity a) {
		// Null for a posted page, since the overridden postUrl never goes through loadUrl.
		return shadowOf((WebView) a.findViewById(R.id.WebView)).getLastLoadedUrl();
	}

	static Activity page(ActivityGroup group, String id) {
		// Gives null for an id not running in the group, which the events test uses to check that
		// a page was closed.
		return group.getLocalActivityManager().getActivity(id);
	}

	@Test
	public void exchangeGoldTabsAndGoodsPage() throws Exception {
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		// 账号以 POST 发送，密码不进网址
		String account = Utils.WEB_DUIHUAN + " uid=10001&pwd=123456";
		// 金币兑换：标签页
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		// The duihuan page's gold button opens the tabbed group under id duihuan1; idling the
		// looper runs posted work before the group is looked up.
		page(hall, "duihuan").findViewById(R.id.duihuan_Btn_jin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityGroup tabs = (ActivityGroup) page(hall, "duihuan1");
		// The gold tab must have been POSTed with the account form and never GET-loaded.
		assertEquals(account, posted(page(tabs, "duihuanjinbi")));
		assertNull(url(page(tabs, "duihuanjinbi")));
		tabs.findViewById(R.id.DuiHuan_TOP_Vip_RB).performClick();
		Activity vip = page(tabs, "duihuanvip");
		// The VIP tab's window must be the container's first child, proving the page was swapped
		// in.
		assertEquals(vip.getWindow().getDecorView(), ((ViewGroup) tabs.findViewById(R.id.DuiHuan_Center_Layout)).getChildAt(0));
		assertEquals(account, posted(vip));

		// 实物兑换网页
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		page(hall, "duihuan").findViewById(R.id.duihuan_Btn_wu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The goods page is a direct child of the hall and is POSTed the same way.
		assertEquals(account, posted(page(hall, "duihuan2")));
		assertNull(url(page(hall, "duihuan2")));
	}

	/** 网页没有可后退的历史时，返回键离开网页界面 */
	@Test
	public void backKeyWithoutHistoryLeavesThePage() throws Exception {
		HallFlow.hall("test01", "123456");
		for (Class<? extends Activity> web : Arrays.asList(Activity_HuoDong.class, Activity_DuiHuan2.class)) {
			// Each page runs standalone here, built and set up outside any group.
			Activity page = Robolectric.buildActivity(web).setup().get();
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// The class name is the assertion message, so a failure names the page that stayed
			// open.
			assertTrue(web.getSimpleName(), page.isFinishing());
		}
	}

	@Test
	public void eventsFromButtonAndNoticeLine() throws Exception {
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		// The events page is a GET with a fixed query, so the last loaded URL is compared.
		String events = Utils.WEB_HUODONG + "?sp=7";
		hall.findViewById(R.id.Center_Right_HuoDong_RB).performClick();
		assertEquals(events, url(page(hall, "huodong")));
		// 离开时关闭
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching to the exchange tab must destroy the events page, not just hide it.
		assertNull(page(hall, "huodong"));
		// 公告行也打开活动
		hall.findViewById(R.id.Hall_gonggao_TextView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(events, url(page(hall, "huodong")));
	}

	@Test
	public void hallConfigGating_dhHdDjJq() throws Exception {
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		// 兑换、活动关闭（"0" 或空）
		Utils.androidhall_Info.dh = "0";
		Utils.androidhall_Info.hd = "";
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		HallFlow.toast("此功能暂未开放");
		// 公告行同样通往活动
		int shown = ShadowToast.shownToastCount();
		hall.findViewById(R.id.Hall_gonggao_TextView).performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());

		// 兑换打开，金币、实物分别关闭
		Utils.androidhall_Info.dh = "1";
		// With dh on, setting dj and jq to "0" closes the gold and goods buttons.
		Utils.androidhall_Info.dj = "0";
		Utils.androidhall_Info.jq = "0";
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		Activity duihuan = page(hall, "duihuan");
		duihuan.findViewById(R.id.duihuan_Btn_jin).performClick();
		HallFlow.toast("功能暂未开放");
		shown = ShadowToast.shownToastCount();
		duihuan.findViewById(R.id.duihuan_Btn_wu).performClick();
		// Only the count is checked for the goods button; its text is not asserted.
		assertEquals(shown + 1, ShadowToast.shownToastCount());
	}
}
