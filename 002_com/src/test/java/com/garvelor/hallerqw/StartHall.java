package com.garvelor.hallerqw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.Activity_Login;
import com.activity.HallFlow;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.HallServer;

/** 启动大厅（README 的启动命令）：Splash → 2.8 秒后的登录界面，打印画面文字并存成 target/start-hall.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHall {

	@Test
	public void start() throws Exception {
		// Started here because this class has no @BeforeClass. A second call in the same JVM
		// returns at once.
		HallServer.start();
		Activity_Login login = HallFlow.loginScreen();
		// Lets messages posted after the screen opens run, so the view tree is laid out before
		// drawing. A zero width or height would make createBitmap throw.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		View root = login.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target/ must already exist.
		FileOutputStream out = new FileOutputStream("target/start-hall.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("画面已存为 target/start-hall.png");
	}

	static void print(View v) {
		// Buttons and EditTexts are TextViews too, so their text is printed as well.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
