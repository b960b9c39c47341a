package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.webkit.WebView;

import com.garvelor.hallerqw.R;
import com.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.HallServer;

/** H7 兑换（金币/VIP 标签页、实物网页）与 H8 活动网页，以及 dj/jq 开关 */
@RunWith(RobolectricTestRunner.class)
public class Activity_DuiHuanTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.WebView)).getLastLoadedUrl();
	}

	@Test
	public void exchangeAndEvents() throws Exception {
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		String account = "&uid=10001&pwd=123456";

		// H8 活动按钮、公告行
		hall.findViewById(R.id.Center_Right_HuoDong_RB).performClick();
		assertEquals(Utils.WEB_HUODONG + "?sp=7", url(hall.getLocalActivityManager().getActivity("huodong")));

		// H7 金币兑换：标签页
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(hall.getLocalActivityManager().getActivity("huodong")); // 离开时关闭
		hall.getLocalActivityManager().getActivity("duihuan").findViewById(R.id.duihuan_Btn_jin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityGroup tabs = (ActivityGroup) hall.getLocalActivityManager().getActivity("duihuan1");
		assertEquals(Utils.WEB_DUIHUAN + account, url(tabs.getLocalActivityManager().getActivity("duihuanjinbi")));
		tabs.findViewById(R.id.DuiHuan_TOP_Vip_RB).performClick();
		Activity vip = tabs.getLocalActivityManager().getActivity("duihuanvip");
		assertEquals(vip.getWindow().getDecorView(), ((android.view.ViewGroup) tabs.findViewById(R.id.DuiHuan_Center_Layout)).getChildAt(0));
		assertEquals(Utils.WEB_DUIHUAN + account, url(vip));

		// 实物兑换网页
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		hall.getLocalActivityManager().getActivity("duihuan").findViewById(R.id.duihuan_Btn_wu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.WEB_DUIHUAN + account, url(hall.getLocalActivityManager().getActivity("duihuan2")));

		// 公告行也打开活动
		hall.findViewById(R.id.Hall_gonggao_TextView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utils.WEB_HUODONG + "?sp=7", url(hall.getLocalActivityManager().getActivity("huodong")));

		// 金币、实物分别关闭
		Utils.androidhall_Info.dj = "0";
		Utils.androidhall_Info.jq = "0";
		hall.findViewById(R.id.Center_Right_DuiHuan_RB).performClick();
		Activity duihuan = hall.getLocalActivityManager().getActivity("duihuan");
		duihuan.findViewById(R.id.duihuan_Btn_jin).performClick();
		HallFlow.toast("功能暂未开放");
		int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
		duihuan.findViewById(R.id.duihuan_Btn_wu).performClick();
		assertEquals(shown + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
	}
}
