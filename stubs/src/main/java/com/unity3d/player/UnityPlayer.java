// 替身：Unity 引擎的 com.unity3d.player.UnityPlayer，只有本项目用到的 currentActivity。
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** 正在运行游戏的 Activity，由 UnityPlayerActivity.onCreate 设置 */
	public static Activity currentActivity;
}
