/*
 * Shows the new account's name, password, nickname and ID from Utils.user_info, then on a button
 * tap downloads the hall configuration on a DownHallXML thread. The Handler gets that thread's
 * messages on the main thread and opens Activity_Hall, finishing this screen so Back does not
 * return here.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.thread.DownHallXML;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;

/**
 * 注册成功：显示新账号，进入大厅
 */
@SuppressLint("HandlerLeak")
public class Activity_Regist_OK extends Activity {
	private Button regist_ok_Btn;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_ok);
		// Registered so MyApplication.exitA can finish it together with the app's other
		// activities.
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.regist_ok_info)).setText("注册成功！\n账号 : "
				+ Utils.user_info.uname + "\n密码 : " + Utils.user_info.upwd
				+ "\n昵称 : " + Utils.user_info.nick + "\nID : " + Utils.user_info.id);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNHALLXML_END: // 大厅配置下载完成
				// A failed download falls through to the same branch, so the hall opens even
				// without a fresh configuration file.
				case MessageType.DOWNHALLXML_ERROR:
					startActivity(new Intent(Activity_Regist_OK.this, Activity_Hall.class));
					finish();
					break;
				}
			}
		};
		regist_ok_Btn = (Button) findViewById(R.id.regist_ok_Btn);
		regist_ok_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the thread starts so a second tap cannot start a parallel
				// download; it is never enabled again because both outcomes leave this screen.
				regist_ok_Btn.setEnabled(false);
				new DownHallXML(handler, Utils.HALLXML_URL, Activity_Regist_OK.this).start();
			}
		});
	}
}
