/*
 * Robolectric tests for the screenshot-sharing dialog and for MainActivity's login test screen,
 * run against a stub server started once for the class. The sharing test writes a small PNG and
 * hands it to CActivity.CaptureScreenshot. It then inspects the dialog through the static
 * View_Share fields, reading them as the current dialog and layout. The login test types into
 * MainActivity's fields and polls with Game.waitUntil, because replies arrive on other threads.
 * Both tests clear the shared statics they later wait on, so leftovers from an earlier run cannot
 * satisfy a check.
 */
package com.garvelor.hallerqiw_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braberia.View_Share;
import com.elnovex.share.ShareUtils;
import com.pay.MainActivity;
import com.pay.Pay_LineraLayout;
import com.pay.R;
import com.pay.Splash;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HallServer;

/** 截图分享（CaptureScreenshot）与支付库的测试界面（MainActivity） */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	/**
	 * Runs before either test, so both talk to the same stub server.
	 */
	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/**
	 * Builds a 40×30 PNG under Utils.SDPath and returns its path. Storage is marked mounted and
	 * the directory is created first. The nanoTime suffix gives every call a new file, which
	 * matters because a capture moves its input away.
	 */
	static String shot() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机插着 SD 卡
		new File(Utils.SDPath).mkdirs();
		String path = Utils.SDPath + "/shot" + System.nanoTime() + ".png";
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return path;
	}

	/**
	 * Looks the id up in whichever layout View_Share holds at call time, so after a second capture
	 * it finds the new dialog's buttons.
	 */
	static View share(int id) {
		return View_Share.share_FrameLayout.findViewById(id);
	}

	/** 图片在 ImageView 里画出的宽度 */
	static float shown(ImageView v) {
		// Mapping the drawable bounds through the image matrix gives the width actually drawn
		// after scaling, not the bitmap's own width.
		RectF r = new RectF(v.getDrawable().getBounds());
		v.getImageMatrix().mapRect(r);
		return r.width();
	}

	/**
	 * Returns null when the click started no activity for a result.
	 */
	static IntentForResult tap(BActivity game, int id) {
		share(id).performClick();
		return shadowOf(game).getNextStartedActivityForResult();
	}

	/** 截图移到 laiyouxi/<应用名>.png 并预览；没装微博、微信时隐藏其按钮；点预览放大，退出先关放大图再关对话框；装了就直接发给它们，“更多”用选择器 */
	@Test
	public void share_previewTargetsAndExit() throws Exception {
		BActivity game = Game.start(new Intent());
		View_Share.share_dialog = null; // 前一个测试的界面已不在
		String path = shot();
		CActivity.CaptureScreenshot(path);
		String moved = ShareUtils.tmppath + "hallerqiw.png";
		assertEquals(moved, View_Share.pathURL);
		assertTrue(new File(moved).exists());
		assertFalse(new File(path).exists());
		assertTrue(View_Share.share_dialog.isShowing());
		assertNotNull(((ImageView) share(R.id.screen_img)).getDrawable());
		assertEquals(View.GONE, share(R.id.share_weibo_img).getVisibility());
		assertEquals(View.GONE, share(R.id.share_weixin_img).getVisibility());
		assertEquals(View.GONE, share(R.id.share_pengyou_img).getVisibility());
		// The child count is saved so that n can be used to check two things: the zoom view added
		// by clicking the preview, and its removal by the first exit click.
		FrameLayout frame = View_Share.share_FrameLayout;
		int n = frame.getChildCount();
		share(R.id.screen_img).performClick();
		assertEquals(n + 1, frame.getChildCount());
		Game.idle();
		assertTrue(shown((ImageView) frame.getChildAt(n)) > shown((ImageView) share(R.id.screen_img))); // 放大图比缩略图大
		// The first exit click only removes the zoom view. The dialog closes on the second click.
		share(R.id.share_exit_img).performClick();
		assertEquals(n, frame.getChildCount());
		assertTrue(View_Share.share_dialog.isShowing());
		share(R.id.share_exit_img).performClick();
		assertFalse(View_Share.share_dialog.isShowing());

		// Registers both target packages with the shadow package manager, so the next capture
		// builds a dialog that shows their buttons.
		for (String p : new String[] { "com.sina.weibo", "com.tencent.mm" }) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = p;
			shadowOf(game.getPackageManager()).installPackage(pi);
		}
		CActivity.CaptureScreenshot(shot());
		assertEquals(View.VISIBLE, share(R.id.share_weibo_img).getVisibility());
		// Each row pairs a button id, kept as text so one String array holds it, with the
		// component its send intent must name.
		String[][] targets = { { "" + R.id.share_weibo_img, "com.sina.weibo/com.sina.weibo.EditActivity" },
				{ "" + R.id.share_weixin_img, "com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI" },
				{ "" + R.id.share_pengyou_img, "com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI" } };
		for (String[] t : targets) {
			IntentForResult r = tap(game, Integer.parseInt(t[0]));
			// Each app target must start with ACTION_SEND, request code 912 and a file Uri of the
			// moved screenshot.
			assertEquals(912, r.requestCode);
			assertEquals(Intent.ACTION_SEND, r.intent.getAction());
			assertEquals(t[1], r.intent.getComponent().flattenToString());
			assertEquals(Uri.fromFile(new File(moved)), r.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		IntentForResult more = tap(game, R.id.share_more_img);
		assertEquals(Intent.ACTION_CHOOSER, more.intent.getAction());
		assertEquals("image/png", ((Intent) more.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	/** 测试界面：空用户名、空密码、无此用户、密码错误；登录成功后以输入的类型打开充值；注册显示开机画面；分享测试打开分享 */
	@Test
	public void testScreen_loginChecksRechargeRegistShare() throws Exception {
		// Pauses Robolectric's choreographer before the activity is built, holding frame callbacks
		// back while the test polls.
		ShadowChoreographer.setPaused(true);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText name = (EditText) m.findViewById(R.id.Login_LoginName), pwd = (EditText) m.findViewById(R.id.Login_LoginPwd);
		View login = m.findViewById(R.id.Login_LoginIn), regist = m.findViewById(R.id.Login_Regist), shareTest = m.findViewById(R.id.test_xml_bt);
		// Each row holds a username, a password and the toast expected. The first two rows fail
		// the local checks. The last two come back from the stub server.
		String[][] cases = { { "", "", "用户名不能为空" }, { "test01", "", "密码不能为空" }, { "nobody", "123456", "用户不存在" }, { "test01", "654321", "密码错误" } };
		for (final String[] c : cases) {
			// Resetting toasts each round means the wait can only match this click's toast.
			ShadowToast.reset();
			name.setText(c[0]);
			pwd.setText(c[1]);
			login.performClick();
			Game.waitUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		// 登录服务器不通：也有回复，提示系统异常
		String[] urls = Utils.userInfoURL.clone();
		// Every entry points at a closed local port, so whichever URL the login picks fails. The
		// finally block copies the saved values back into the same static array.
		Arrays.fill(Utils.userInfoURL, "http://127.0.0.1:1/login.php");
		try {
			pwd.setText("123456");
			login.performClick();
			Game.waitUntil(() -> "系统异常，请联系客服...".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.arraycopy(urls, 0, Utils.userInfoURL, 0, urls.length);
		}
		// Cleared so the wait below succeeds only after this login opens a pay dialog.
		Pay_LineraLayout.dialog_Pay = null;
		pwd.setText("123456");
		((EditText) m.findViewById(R.id.test_type_et)).setText("10002");
		login.performClick();
		// Once the pay dialog contains its second grid view, the user fields must hold the typed
		// type 10002 and the stub account's data.
		Game.waitUntil(() -> Pay_LineraLayout.dialog_Pay != null && Pay_LineraLayout.payLayout.findViewById(R.id.window_Center_GridView2) != null);
		assertTrue(Pay_LineraLayout.dialog_Pay.isShowing());
		assertEquals("10002|测试玩家|1000|500|test01", Utils.user_info.type + "|" + Utils.user_info.nick + "|" + Utils.user_info.coin1 + "|"
				+ Utils.user_info.coin2 + "|" + Utils.user_info.uname);

		regist.performClick();
		assertTrue(((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0) instanceof Splash);
		Game.waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null); // gid 12 的版本检查：强制更新

		// Game.idle runs the queued work before the dialog and its fixed image path are checked.
		shareTest.performClick();
		Game.idle();
		assertTrue(View_Share.share_dialog.isShowing());
		assertEquals(ShareUtils.tmppath + "上饶test.png", View_Share.pathURL);
	}
}
