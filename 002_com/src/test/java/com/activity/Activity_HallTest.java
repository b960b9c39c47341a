/*
 * Robolectric tests for the hall screen against the HallServer stub: the user line and avatar,
 * rotating notices, online counts, the user-info popup, the exit dialog and the back key. Most
 * tests log in with HallFlow.hall and advance the main looper with idle or idleFor so timed
 * handler work runs in fake time. HallFlow.waitFor polls for results made on background threads.
 * One test drives DownUserNUM directly with a Handler that counts error messages instead of
 * delivering them.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.thread.DownUserNUM;
import com.utils.MessageType;
import com.utils.Utils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.HallServer;

/** 大厅主界面与好友；退出对话框和返回键、头像按性别/头像号 */
@RunWith(RobolectricTestRunner.class)
public class Activity_HallTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	static String text(Activity_Hall hall, int id) {
		return ((TextView) hall.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the bitmap itself so callers can compare by identity with assertSame, which requires
	 * the avatar to come from Utils.cache.
	 */
	static Bitmap avatar(Activity_Hall hall) {
		return ((BitmapDrawable) ((ImageView) hall.findViewById(R.id.Loginin_TouXiang_IV)).getDrawable()).getBitmap();
	}

	static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void userLineNoticesCountsAndInfo() throws Exception {
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		assertEquals("测试玩家", text(hall, R.id.Loginin_Nick_TV));
		assertEquals("3", text(hall, R.id.Loginin_Quan_TV));
		assertEquals("1000", text(hall, R.id.Loginin_Jin_TV));
		assertEquals("500", text(hall, R.id.Loginin_Dou_TV));
		// 男，头像 1
		assertSame(Utils.cache.getBitmap(R.drawable.part_boy1_s, hall), avatar(hall));

		// 游戏配置版本
		assertEquals("1", Utils.gameconfig_Info);
		// 公告按配置的间隔轮换
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		// Each 5 seconds of fake time moves the notice on by one.
		assertEquals("欢迎来到欢乐游戏大厅", text(hall, R.id.Hall_gonggao_TextView));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals("新用户注册即送1000金币", text(hall, R.id.Hall_gonggao_TextView));
		// 在线人数
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The counts come from a background download, so the test polls rather than idling
				// the looper.
				return Utils.gameUserNUM_Infos != null && !Utils.gameUserNUM_Infos.isEmpty();
			}
		});

		// 头像 → 用户信息弹出框，关闭
		hall.findViewById(R.id.Loginin_TouXiang_IV).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the avatar attaches the static userView popup; the close button's broadcast
		// must detach it once the looper idles.
		assertTrue(Activity_Hall.userView.isAttachedToWindow());
		assertEquals("测试玩家", ((TextView) Activity_Hall.userView.findViewById(R.id.userinfo_Nick)).getText().toString());
		Activity_Hall.userView.findViewById(R.id.userinfo_Close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Activity_Hall.userView.isAttachedToWindow());
	}

	@Test
	public void userCountFailure_waitsBeforeRetry() throws Exception {
		// 取在线人数失败后也隔一个刷新间隔（这里 60 秒）再取
		final AtomicInteger errors = new AtomicInteger();
		Handler handler = new Handler(Looper.getMainLooper()) {
			// Every send, delayed or not, ends here and is dropped, so no message is delivered;
			// only DOWNUSERNUM_ERROR is counted.
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				if (msg.what == MessageType.DOWNUSERNUM_ERROR) {
					errors.incrementAndGet();
				}
				return true;
			}
		};
		// Nothing is expected to listen on port 1 of localhost, so the first fetch fails quickly.
		new DownUserNUM(handler, "http://localhost:1/game/hall/usernum.xml", 60, RuntimeEnvironment.getApplication()).start();
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return errors.get() > 0;
			}
		});
		// Half a second after the first error the count must still be one, so a retry right after
		// the failure would fail the test.
		Thread.sleep(500);
		assertEquals(1, errors.get());
	}

	@Test
	public void friendsNotOpen() throws Exception {
		HallFlow.hall("test01", "123456").findViewById(R.id.Center_Right_Friends_RB).performClick();
		HallFlow.toast("此功能暂未开放");
	}

	@Test
	public void exitDialogAndBackKey() throws Exception {
		final Activity_Hall hall = HallFlow.hall("test01", "123456");
		// 退出对话框：取消、确定
		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出游戏", ((TextView) dialog.findViewById(R.id.dialog_title_back)).getText().toString());
		// Cancel only dismisses; the test keeps using this dialog instance after reopening, so the
		// hall must show the same dialog again.
		dialog.findViewById(R.id.cancel_back).performClick();
		assertFalse(dialog.isShowing());
		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		// assertExits runs the click and checks that it leads to the app exit.
		HallFlow.assertExits(new Runnable() {
			public void run() {
				dialog.findViewById(R.id.ok_back).performClick();
			}
		});
		// 返回键：2.5 秒内按两次退出
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		HallFlow.toast("再按一次结束程序");
		HallFlow.assertExits(new Runnable() {
			public void run() {
				hall.onKeyDown(KeyEvent.KEYCODE_BACK, back());
			}
		});
		// 切换账号 → 登录界面
		hall.findViewById(R.id.Hall_Top_Exit_ImageView).performClick();
		// The switch-account button returns to login and leaves Utils.TUIJIANSETON at 1.
		dialog.findViewById(R.id.back_back).performClick();
		assertEquals(1, Utils.TUIJIANSETON);
		HallFlow.next(hall, Activity_Login.class);
	}

	@Test
	public void avatarBySexAndHead() throws Exception {
		Activity_Hall hall = HallFlow.hall("lady02", "654321");
		// 女，头像 2；男的头像超出 1-4 用 4；性别不明用女 1
		assertSame(Utils.cache.getBitmap(R.drawable.part_girl2_s, hall), avatar(hall));
		// The first argument is the sex and the second the head number, as the expected bitmaps in
		// these calls show.
		hall.setUserImg(1, 9);
		assertSame(Utils.cache.getBitmap(R.drawable.part_boy4_s, hall), avatar(hall));
		hall.setUserImg(0, 1);
		assertSame(Utils.cache.getBitmap(R.drawable.part_girl1_s, hall), avatar(hall));
	}
}
