/*
 * Unity player activity that shows the splash screen right after the base onCreate has set up the
 * player.
 */
package com.garvelor.hallerqiw_1;

import android.os.Bundle;

import com.pay.Splash;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏的 Unity 播放界面，启动时显示开机画面
 */
public class BActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Splash.ShowSplash(this);
	}
}
