package com.garvelor.hallerqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.activity.Activity_Login;
import com.activity.HallFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.HallServer;

/** 大厅启动：第一次安装附带的游戏；Splash 显示下载过的启动图，2.8 秒后打开登录界面 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * HallServer.start runs once per JVM, so other test classes share the same server.
	 */
	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	@Test
	public void loadImageThenLoginAfter2800ms() throws Exception {
		// 第一次启动：附带的游戏复制到 files/ 并打开安装界面
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Splash first = Robolectric.buildActivity(Splash.class).setup().get();
		File apk = new File(first.getFilesDir(), "hallerqiw_1.apk");
		Intent install = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(apk.length() > 0);

		// 大厅上次下载的启动图 files/load.png；再次启动不再安装
		InputStream in = new URL("http://hall.gamehall.example/game/hall/load.png").openStream();
		FileOutputStream out = new FileOutputStream(first.getFilesDir() + "/load.png");
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		out.close();

		// Uses the same files directory as the first Splash. The apk is already there, so no
		// install screen opens.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The logo is hidden and the background is set only because files/load.png now exists.
		assertEquals(View.GONE, splash.findViewById(R.id.splash_Logo).getVisibility());
		assertNotNull(splash.findViewById(R.id.load_bg).getBackground());

		// Checking at 2700 ms and then 2800 ms pins the delay to the last 100 ms of that range.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// By now the login intent is already queued, so next() does not need to wait.
		HallFlow.next(splash, Activity_Login.class);
	}
}
