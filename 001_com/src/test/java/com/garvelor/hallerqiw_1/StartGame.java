/*
 * Starts the stub server and launches the game with ACTION_MAIN. It then prints every visible text
 * on the Splash dialog and saves a PNG of that dialog, so the start screen can be inspected
 * outside the emulator.
 */
package com.garvelor.hallerqiw_1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.Splash;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.HallServer;

/** 启动游戏（README 的启动命令）：CActivity → BActivity → 开机画面，打印画面文字并存成 target/start-game.png */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		HallServer.start();
		Game.start(new Intent(Intent.ACTION_MAIN));
		// Runs main-looper tasks due within 200 ms so the Splash dialog is built and laid out
		// before it is drawn.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		show(Splash.dialog_Splash.getWindow().getDecorView(), "target/start-game.png");
	}

	/** 打印 root 里的文字，把它画进 PNG */
	static void show(View root, String png) throws Exception {
		print(root);
		// The bitmap takes the view's laid-out size, so the view must already have a non-zero
		// width and height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("画面已存为 " + png);
	}

	static void print(View v) {
		// Walks depth first. Visibility is tested on each TextView only, so a visible TextView
		// inside a hidden parent is still printed.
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
