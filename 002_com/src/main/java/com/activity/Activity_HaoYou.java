/*
 * Registers with MyApplication, keeps the screen on and shows a not-yet-open notice.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.utils.MyApplication;

/**
 * 好友（暂未开放）
 */
public class Activity_HaoYou extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_haoyou);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		((TextView) findViewById(R.id.haoyou_text)).setText("此功能暂未开放");
	}
}
