// 替身：Unity 引擎的 com.unity3d.player.UnityPlayerActivity（游戏的 BActivity 继承它）；只设置 UnityPlayer.currentActivity。
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
