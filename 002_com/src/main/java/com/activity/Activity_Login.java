/*
 * Login screen. It pre-fills the last account from the "person" preferences, or from the last row
 * of the local user table. A click checks for empty fields, then starts Thread_Login on one of
 * three user-info URLs. The handler reacts to the start, reply and network-error messages. On
 * success it saves the user, downloads the hall configuration and finally opens Activity_Hall. The
 * name and pwd fields are shared: onClick sets them, and the success branch copies them into the
 * user record.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.db.MySqliteHelper;
import com.garvelor.hallerqw.R;
import com.info.User_info;
import com.thread.DownHallXML;
import com.thread.Thread_Login;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;

/**
 * 登录界面
 */
@SuppressLint("HandlerLeak")
public class Activity_Login extends Activity implements View.OnClickListener {
	private EditText login_User_ET, login_Pwd_ET;
	private Button login_Btn, login_Regist_Btn;
	private LinearLayout login_Bar;
	private Handler handler;
	private String name = "", pwd = "";
	private String payError = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		payError = getIntent().getStringExtra("gamepayError");

		login_User_ET = (EditText) findViewById(R.id.login_User_ET);
		login_Pwd_ET = (EditText) findViewById(R.id.login_Pwd_ET);
		login_Btn = (Button) findViewById(R.id.login_Btn);
		login_Regist_Btn = (Button) findViewById(R.id.login_Regist_Btn);
		login_Bar = (LinearLayout) findViewById(R.id.login_Bar);
		login_Btn.setOnClickListener(this);
		login_Regist_Btn.setOnClickListener(this);

		// 上次登录的账号，没有时取本机保存的最后一个账号
		SharedPreferences preference = getSharedPreferences("person", MODE_PRIVATE);
		// Both default to an empty string, so an empty name means no saved account and triggers
		// the database fallback.
		name = preference.getString("User", "");
		pwd = preference.getString("Pwd", "");
		if (name.equals("")) {
			Cursor cursor = new MySqliteHelper(this, 1).findAll();
			if (cursor.moveToLast()) {
				// Columns 1 and 2 of the user table are read as name and password.
				name = cursor.getString(1);
				pwd = cursor.getString(2);
			}
			cursor.close();
		}
		login_User_ET.setText(name);
		login_Pwd_ET.setText(pwd);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.LOGININFOXML_START: // 开始登录
					login_Bar.setVisibility(View.VISIBLE);
					login_Btn.setEnabled(false);
					break;
				// The reply is parsed as user XML. Only state "1" continues toward the hall.
				// States "0" and "2" toast a reason; any other state just re-enables the button.
				case 13545: // 登录返回
					User_info user_info = Utils.XMLtoUserinfo((String) msg.obj);
					if (user_info.state.equals("1")) {
						user_info.uname = name;
						user_info.upwd = pwd;
						user_info.sp = 7;
						Utils.user_info = user_info;
						// The account is stored locally, so the next start can pre-fill it.
						new MySqliteHelper(Activity_Login.this, 1).addUser(user_info);
						// 下载大厅配置后进入大厅
						new DownHallXML(handler, Utils.HALLXML_URL, Activity_Login.this).start();
						break;
					}
					login_Bar.setVisibility(View.GONE);
					login_Btn.setEnabled(true);
					if (user_info.state.equals("0")) {
						Utils.Toast(Activity_Login.this, "用户不存在");
					} else if (user_info.state.equals("2")) {
						Utils.Toast(Activity_Login.this, "密码错误");
					}
					break;
				case MessageType.LOGININFOXML_ERROR: // 网络错误
					login_Bar.setVisibility(View.GONE);
					login_Btn.setEnabled(true);
					Utils.Toast(Activity_Login.this, "网络连接失败，请检查网络");
					break;
				// Both outcomes lead to the hall. The error case falls through because the hall
				// uses the previously saved configuration.
				case MessageType.DOWNHALLXML_END: // 大厅配置下载完成
				case MessageType.DOWNHALLXML_ERROR: // 下载失败时用上次保存的配置
					Intent intent = new Intent(Activity_Login.this, Activity_Hall.class);
					// Only the presence of gamepayError matters. It is passed on as "pay" whatever
					// its value.
					if (payError != null) {
						intent.putExtra("gamepayError", "pay");
					}
					startActivity(intent);
					finish();
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_Btn:
			name = login_User_ET.getText().toString();
			pwd = login_Pwd_ET.getText().toString();
			if (name.equals("")) {
				Utils.Toast(this, "用户名不能为空");
			} else if (pwd.equals("")) {
				Utils.Toast(this, "密码不能为空");
			} else {
				// 随机选择一个用户信息地址
				int num = (int) (Math.random() * 3);
				// Math.random()*3 gives an index from 0 to 2, so userInfoURL must hold at least
				// three entries.
				new Thread_Login(handler, Utils.userInfoURL[num], Utils.userInfo_Map(name, pwd)).start();
			}
			break;
		case R.id.login_Regist_Btn:
			// Login is finished when registration opens.
			startActivity(new Intent(this, Activity_Regist.class));
			finish();
			break;
		}
	}
}
