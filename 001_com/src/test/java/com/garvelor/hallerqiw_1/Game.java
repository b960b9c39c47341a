/*
 * Test helpers that drive the game the way a launcher would, then pump the Robolectric main looper
 * while background threads do network work. start chains CActivity into BActivity and blocks until
 * the splash bar reads "检测完毕". waitUntil and idle are the shared way to let posted messages run.
 * sim fakes a SIM on the shadow TelephonyManager, click taps a GridView cell by its text, and
 * expectExit turns System.exit into a caught exception.
 */
package com.garvelor.hallerqiw_1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.braberia.MyProgressBar;
import com.pay.R;
import com.pay.Splash;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** 测试共用：像游戏那样启动（CActivity → BActivity → 开机画面），等待后台线程，设置 SIM，点格子 */
public class Game {

	/** 启动器启动 CActivity，再按它发出的 Intent 启动 BActivity，等开机画面的版本检查结束 */
	public static BActivity start(Intent launch) throws Exception {
		// 开机画面的动画无限重复：帧只随测试拨动时钟前进，否则 idle() 永不返回
		ShadowChoreographer.setPaused(true);
		CActivity c = Robolectric.buildActivity(CActivity.class, launch).setup().get();
		// CActivity only forwards: it must already be finishing after starting BActivity.
		assertTrue(c.isFinishing());
		// The intent CActivity started is replayed to build BActivity, so its extras carry over.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		BActivity b = Robolectric.buildActivity(BActivity.class, next).setup().get();
		// Empties the for-result queue, so a later getNextStartedActivityForResult returns the
		// first launch made after this point.
		while (shadowOf(b).getNextStartedActivityForResult() != null) {
			// 启动 BActivity 的记录不算游戏发出的
		}
		waitSplash("检测完毕");
		return b;
	}

	public static void waitSplash(final String text) throws Exception {
		try {
			// Polls the splash bar's second text line until it equals text.
			waitUntil(() -> text.equals(bar().getText2()));
		} catch (AssertionError e) {
			// On timeout, rethrows with both the bar text and the loading label, so the splash
			// state at failure is visible.
			throw new AssertionError("开机画面：" + bar().getText2() + " / " + ((TextView) Splash.dialog_Splash.findViewById(R.id.Loading_view)).getText());
		}
	}

	public static MyProgressBar bar() {
		return (MyProgressBar) Splash.dialog_Splash.findViewById(R.id.splash_proBar);
	}

	/** 这台手机（context 的 TelephonyManager）的 SIM：IMSI（null 为无卡）与 IMEI */
	public static void sim(Context context, String imsi) {
		// READ_PHONE_STATE is granted so that reading the subscriber ID is permitted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		// The same fixed IMEI is set on every call; only the IMSI varies between tests.
		shadowOf(tm).setDeviceId("860000000000001");
	}

	/** 主线程处理消息，直到条件成立（后台线程的网络请求） */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// Each round runs the main looper for 50 ms of fake time and sleeps 10 ms of real time, so
		// worker threads get at least ten seconds of real time over 1000 rounds.
		for (int n = 0; n < 1000 && !done.call(); n++) {
			idle();
			Thread.sleep(10);
		}
		// Evaluated once more, so a condition that became true during the last round still passes.
		assertTrue("等待超时", done.call());
	}

	/** 主线程处理消息：时钟拨快 50ms，界面的一帧（及其同步屏障）过去，排队的消息才执行 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
	}

	/** 点格子：textId 的文字为 text 的那一格 */
	public static void click(GridView grid, int textId, String text) {
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Builds a fresh row view per position through the adapter instead of reading the
			// grid's on-screen children.
			android.view.View v = a.getView(i, null, grid);
			if (((TextView) v.findViewById(textId)).getText().toString().equals(text)) {
				// The position is passed as both position and id; idle() then runs whatever the
				// click posted to the main looper.
				grid.performItemClick(v, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("没有 " + text);
	}

	/** System.exit 抛出 SecurityException，不结束测试进程 */
	public static void expectExit(Runnable r) {
		// The replacement manager vetoes only exit; checkPermission is overridden empty, so every
		// other check passes.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(java.security.Permission p) {
			}
		});
		try {
			r.run();
			idle(); // 对话框按钮的点击经 Handler 执行
			// Reached only if neither run nor the posted handlers called exit; AssertionError is
			// not a RuntimeException, so it skips the catch below.
			throw new AssertionError("没有 System.exit");
		} catch (RuntimeException e) {
			Throwable t = e;
			// The SecurityException may arrive wrapped in other runtime exceptions, so the cause
			// chain is walked.
			while (t != null && !(t instanceof SecurityException)) {
				t = t.getCause();
			}
			// Any runtime failure without a SecurityException in its chain is rethrown unchanged.
			if (t == null) {
				throw e;
			}
		} finally {
			// Removed in every outcome, so later tests run without the exit veto.
			System.setSecurityManager(null);
		}
	}
}
