/*
 * Robolectric tests of the game's launch, the splash screen's version check, and the static
 * CActivity entry points the game calls. They run against a local HallServer started once per
 * class. Each test boots through Game.start; the update tests then change Utils.versionMap's gid
 * and call Splash.ShowSplash again, pairing gid 12 with a forced update and gid 13 with an
 * optional one. Tests that overwrite Utils.CHEACKURL or CActivity.UseLibPay restore them in
 * finally blocks, because those statics are shared across tests.
 */
package com.garvelor.hallerqiw_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pay.Splash;
import com.unity3d.player.UnityPlayer;
import com.utils.Utils;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HallServer;

/** 游戏的启动、开机画面的版本检查，以及游戏调用的 CActivity 静态方法 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Copy of the check URLs taken at class load, used to restore Utils.CHEACKURL after
	 * failedCheck overwrites it.
	 */
	static final String[] CHECK = Utils.CHEACKURL.clone();

	@BeforeClass
	public static void server() {
		// Started once before any test; the splash check and later requests go to it.
		HallServer.start();
	}

	/** 启动器启动 → BActivity 显示开机画面，removeSplash 关闭 */
	@Test
	public void gameStart_showsSplashThenRemoveSplashClosesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds preferences under the BActivity class name; the test later expects the same values
		// in the file named after the package.
		app.getSharedPreferences("com.garvelor.hallerqiw_1.BActivity", Context.MODE_PRIVATE).edit().putInt("level", 7).putString("name", "玩家").commit();
		Intent launch = new Intent().putExtra("userid", "test01").putExtra("pwd", "123456")
				.putExtra("packageName", "com.garvelor.hallerqw").putExtra("packageActivity", "com.activity.Activity_Hall");
		BActivity game = Game.start(launch);
		assertEquals("test01", game.getIntent().getStringExtra("userid"));
		assertEquals(game, UnityPlayer.currentActivity);
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		assertEquals(7, prefs.getInt("level", 0));
		assertEquals("玩家", prefs.getString("name", ""));
		// Expected version fields, joined with | in the order gid, sp, qdid, ver, pname.
		assertEquals("34|0|2|257|com.garvelor.hallerqiw_1", Utils.versionMap.getGid() + "|" + Utils.versionMap.getSp() + "|"
				+ Utils.versionMap.getQdid() + "|" + Utils.versionMap.getVer() + "|" + Utils.versionMap.getPname());
		assertEquals("com.garvelor.hallerqiw_1.CActivity", Utils.GetGameString());
		assertEquals("test01", CActivity.GetUserid());
		assertEquals("com.garvelor.hallerqw", CActivity.HallPackName);
		assertTrue(Splash.dialog_Splash.isShowing());
		// Progress 100 with the splash still showing: the check has finished, but the splash waits
		// for the game to call removeSplash.
		assertEquals(100, Game.bar().getProgress());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog()); // upstate 0：无更新提示
		CActivity.removeSplash();
		// idle lets anything removeSplash posted to the main looper run before the check.
		Game.idle();
		assertFalse(Splash.dialog_Splash.isShowing());
	}

	/** 可选更新（upstate 2）：“飘过”后 removeSplash 关闭开机画面 */
	@Test
	public void optionalUpdate_skipThenSplashCloses() throws Exception {
		// Default launch first; the check is then run again with another gid.
		BActivity game = Game.start(new Intent());
		// gid 13 is the value this test uses to get the optional-update answer.
		Utils.versionMap.setGid("13");
		Splash.ShowSplash(game);
		// The dialog appears only once the background check answers, so the test polls for it.
		Game.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(d).getTitle().toString());
		assertEquals("更新内容：\r\n新增房间，可以选择升级", shadowOf(d).getMessage().toString());
		// falg is expected to stay false while the update prompt is open.
		assertFalse(Splash.falg);
		assertEquals("飘过", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button is the skip choice; idle runs what its click posts.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		CActivity.removeSplash();
		Game.idle();
		assertFalse(Splash.dialog_Splash.isShowing());
	}

	/** 强制更新（upstate 1）：下载服务器的 APK、MD5 相符才安装；不符提示重下；“退出”结束进程 */
	@Test
	public void forcedUpdate_downloadChecksMd5ThenInstalls() throws Exception {
		final BActivity game = Game.start(new Intent());
		// gid 12 is the value that gets the forced-update answer.
		Utils.versionMap.setGid("12");
		Splash.ShowSplash(game);
		Game.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("猛击更新", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The positive button starts the download; the test then waits for an install intent.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Game.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The APK is expected under Utils.laiyouxiPath, named by the MD5 from the version answer.
		File apk = new File(Utils.laiyouxiPath + Splash.versionInfo.md5 + ".apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The downloaded file's digest must equal the advertised MD5, which is the condition for
		// starting the install.
		assertEquals(Splash.versionInfo.md5, Utils.getFileMD5(apk));
		assertEquals("下载···100%", Game.bar().getText2());

		// 再检查一次，这回下载的文件与 md5 不符
		Game.bar().performClick();
		Game.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d);
		// Replacing the expected digest before confirming makes the freshly downloaded file fail
		// the comparison.
		Splash.versionInfo.md5 = "00000000000000000000000000000000";
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.waitUntil(() -> "网络异常，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
		// On a mismatch no install intent is started, and the update dialog stays up.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		// Here the negative button is expected to call System.exit; expectExit catches it, and the
		// activity must then be finishing.
		Game.expectExit(() -> again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		assertTrue(game.isFinishing());
	}

	/** 检查失败 → “校验错误，请点击重试”，点进度条重试 */
	@Test
	public void failedCheck_tapOnBarRetries() throws Exception {
		BActivity game = Game.start(new Intent());
		for (int i = 0; i < CHECK.length; i++) {
			Utils.CHEACKURL[i] = "http://127.0.0.1:1/update.php";
		}
		try {
			Splash.ShowSplash(game);
			Game.waitSplash("校验错误，请点击重试");
			assertFalse(Splash.falg);
		} finally {
			// Restored before the retry, so the second check reaches the server again.
			System.arraycopy(CHECK, 0, Utils.CHEACKURL, 0, CHECK.length);
		}
		// A tap on the bar is the retry.
		Game.bar().performClick();
		Game.waitSplash("检测完毕");
		assertTrue(Splash.falg);
	}

	/** paytype "0"：Luach_Input 把充值交给大厅，info 是大厅 Gson 读的 JSON */
	@Test
	public void payThroughHall_startsHallPayActivity() throws Exception {
		Game.start(new Intent().putExtra("paytype", "0").putExtra("userid", "test01")
				.putExtra("packageName", "com.garvelor.hallerqw").putExtra("packageActivity", "com.activity.Activity_Hall"));
		try {
			// paytype "0" from the launch intent sends the payment to the hall app instead of the
			// in-game dialog; the arguments are object, method, 10001, sp 7, gameid 34.
			CActivity.Luach_Input("GameRoot", "OnPay", 10001, 7, 34);
		} finally {
			// Set to true whether or not Luach_Input throws, so the shared static starts later
			// tests the same way.
			CActivity.UseLibPay = true;
		}
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The component comes from the launch intent's packageName and packageActivity extras.
		assertEquals("com.garvelor.hallerqw/com.activity.Activity_Hall", it.getComponent().flattenToString());
		assertEquals("pay", it.getStringExtra("type"));
		JSONObject info = new JSONObject(it.getStringExtra("info"));
		// id and type both carry 10001, gameid 34 and sp 7 come from the call, and uname comes
		// from the launch userid.
		assertEquals("10001|34|7|GameRoot|OnPay|test01|10001|com.garvelor.hallerqiw_1|com.garvelor.hallerqiw_1.CActivity",
				info.getString("id") + "|" + info.getString("gameid") + "|" + info.getString("sp") + "|" + info.getString("objectName") + "|"
						+ info.getString("funName") + "|" + info.getString("uname") + "|" + info.getString("type") + "|"
						+ info.getString("packageName") + "|" + info.getString("packageActivity"));
	}

	/** ShowWeb：网页对话框载入地址，退出关闭 */
	@Test
	public void showWeb_loadsUrlAndExitCloses() throws Exception {
		Game.start(new Intent());
		String url = "http://www.gamehall.example/game/web/huodong.php?sp=7";
		CActivity.ShowWeb(url);
		// The web view is reached through View_WebView's static frame layout, without a reference
		// to the dialog.
		android.webkit.WebView web = (android.webkit.WebView) com.braberia.View_WebView.web_FrameLayout.findViewById(com.pay.R.id.webview_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(com.braberia.View_WebView.webView_dialog.isShowing());
		// The exit image closes the dialog without a looper pass; no idle is needed before the
		// assert.
		com.braberia.View_WebView.web_FrameLayout.findViewById(com.pay.R.id.webview_exit_img).performClick();
		assertFalse(com.braberia.View_WebView.webView_dialog.isShowing());
	}

	/** Unity_Exit：取消留在游戏，退出结束进程 */
	@Test
	public void unityExit_cancelKeepsGameExitEnds() throws Exception {
		BActivity game = Game.start(new Intent());
		CActivity.Unity_Exit();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hallerqiw", shadowOf(d).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(d).getMessage().toString());
		// Negative keeps the game: the dialog closes, but the activity does not finish.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Game.idle();
		assertFalse(d.isShowing());
		assertFalse(game.isFinishing());
		CActivity.Unity_Exit();
		final AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
		// The exit choice is the neutral button, not the positive one.
		assertEquals("退出", d2.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		Game.expectExit(() -> d2.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		assertTrue(game.isFinishing());
	}

	/** SaveMsg2Sm：账号写进已发短信 */
	@Test
	public void saveMsg_insertsIntoSentSms() throws Exception {
		BActivity game = Game.start(new Intent());
		// The first argument becomes the SMS address, the second the body.
		CActivity.SaveMsg2Sm("10001", "账号test01 密码123456");
		// Robolectric records the insert instead of writing to an SMS store; the first recorded
		// insert is checked.
		org.robolectric.shadows.ShadowContentResolver.InsertStatement s = shadowOf(game.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/sent", s.getUri().toString());
		assertEquals("10001", s.getContentValues().getAsString("address"));
		assertEquals("账号test01 密码123456", s.getContentValues().getAsString("body"));
		assertEquals("账号已保存到短信", ShadowToast.getTextOfLatestToast());
	}

	/** 账号调用与 ReStart：带账号重启 restart 指定的界面后结束进程 */
	@Test
	public void accountCallsAndRestart() throws Exception {
		// restart names the activity that ReStart relaunches.
		Game.start(new Intent().putExtra("restart", "com.garvelor.hallerqiw_1.BActivity"));
		CActivity.SetUserid("10002");
		CActivity.SetPwd("654321");
		// With no other extras at launch, nick is expected empty and the four remaining values are
		// expected to be 0.
		assertEquals("10002|654321||0|0|0|0", CActivity.GetUserid() + "|" + CActivity.GetPwd() + "|" + CActivity.GetNick() + "|"
				+ CActivity.GetSp() + "|" + CActivity.GetShowReg() + "|" + CActivity.GetShowLogo() + "|" + CActivity.GetGameSp());
		// ReStart starts the relaunch intent before exiting, so the intent is still recorded after
		// expectExit.
		Game.expectExit(() -> CActivity.ReStart());
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BActivity.class.getName(), it.getComponent().getClassName());
		// CLEAR_TOP is required on the relaunch intent.
		assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("10002", it.getStringExtra("userid"));
		assertEquals("654321", it.getStringExtra("pwd"));
	}
}
