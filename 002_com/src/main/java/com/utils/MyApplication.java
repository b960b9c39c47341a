/*
 * Keeps each activity passed to addActivity so the app can finish them all at once, with exitA to
 * switch accounts or exit to end the process.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 大厅应用：保存打开过的Activity，退出时统一关闭
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance gives null until the Application has been created.
		instance = this;
	}

	// 单例模式中获取唯一的MyApplication实例
	public static MyApplication getInstance() {
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有Activity并退出程序
	public void exit() {
		exitA();
		// The activities are finished before System.exit(0) stops the process.
		System.exit(0);
	}

	// 关闭所有Activity（切换账号）
	public void exitA() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
