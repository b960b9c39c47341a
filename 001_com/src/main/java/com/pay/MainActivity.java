/*
 * Runs a login screen that sends the entered name and password to a user info server on a
 * background thread and handles the reply on the UI thread. A successful reply is completed with
 * the entered credentials, stored in Utils.user_info and passed to the pay layout. Two test
 * buttons open either the share dialog on a sample image or a Splash view built from fixed version
 * values, which replaces the screen.
 */
package com.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.info.User_info;
import com.info.VersionMap;
import com.braberia.View_Share;
import com.thread.Thread_Post;
import com.utils.Utils;
import com.elnovex.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class MainActivity extends Activity {
	private Button Login_LoginIn;
	private EditText Login_LoginName;
	private EditText Login_LoginPwd;
	private Button Login_Regist;
	private EditText et;
	private Button bt;
	private Handler handler;
	private String name;
	private String pwd;
	private String type;
	private User_info user_info;
	public static MainActivity m_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Exposes the most recently created instance through a static field.
		m_login = this;
		Login_LoginName = (EditText) findViewById(R.id.Login_LoginName);
		Login_LoginPwd = (EditText) findViewById(R.id.Login_LoginPwd);
		Login_LoginIn = (Button) findViewById(R.id.Login_LoginIn);
		Login_Regist = (Button) findViewById(R.id.Login_Regist);
		et = (EditText) findViewById(R.id.test_type_et);
		bt = (Button) findViewById(R.id.test_xml_bt);
		// The handler is created on the main thread, so its messages are handled there and can
		// touch the views and show toasts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 24:
					user_info = Utils.XMLtoUserinfo((String) msg.obj);
					// An unreadable reply, e.g. a failed request, parses to a user without a state.
					if (user_info.state != null) {
						// As the toasts show, state "0" means no such user, "2" means a wrong
						// password and "1" means success. Any other state does nothing.
						if (user_info.state.equals("0")) {
							Toast.makeText(MainActivity.this, "用户不存在", Toast.LENGTH_SHORT)
									.show();
						} else if (user_info.state.equals("2")) {
							Toast.makeText(MainActivity.this, "密码错误", Toast.LENGTH_SHORT)
									.show();
						} else if (user_info.state.equals("1")) {
							user_info.uname = Login_LoginName.getText()
									.toString();
							user_info.upwd = Login_LoginPwd.getText()
									.toString();
							user_info.show = 0;
							user_info.sp = 0;
							// An empty test field gives the default type 10001; otherwise the
							// field's text is parsed as the type.
							if (!et.getText().toString().equals("")) {
								user_info.type = Integer.parseInt(et.getText()
										.toString());
							} else {
								user_info.type = 10001;
							}
							// The user is stored globally before the pay layout opens, so both see
							// the same filled-in user.
							Utils.user_info = user_info;
							Pay_LineraLayout.showPayLayout(MainActivity.this,
									user_info);
						}
					} else {
						Toast.makeText(MainActivity.this, "系统异常，请联系客服...",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				View_Share.showShareLayout(MainActivity.this,
						ShareUtils.tmppath + "上饶test.png");
			}
		});

		Login_Regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionMap versionMap=new VersionMap();
				versionMap.setGid("12");
				versionMap.setMath("11");
				versionMap.setPname(getPackageName());
				versionMap.setQdid("0");
				versionMap.setSp("6");
				versionMap.setVer("11");
				// Replaces the whole login layout with the Splash view, which takes the fields
				// found in onCreate off the screen.
				Splash    splash=new Splash(MainActivity.this,versionMap);
				MainActivity.this.setContentView(splash);
			}
		});

		Login_LoginIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = Login_LoginName.getText().toString();
				pwd = Login_LoginPwd.getText().toString();
				if (name.equals("")) {
					Toast.makeText(MainActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				} else if (pwd.equals("")) {
					Toast.makeText(MainActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map = Utils.userInfo_Map(name, pwd);
					// pick one of the three user info servers at random
					int i = (int) (3 * Math.random());

					// Math.random() is in [0, 1), so multiplying by 3 and truncating gives 0, 1 or
					// 2; for example, 0.72 gives 2.16 and then 2. The 24 is the message code that
					// the handler above switches on.
					Thread_Post thread_Get = new Thread_Post(handler,
							Utils.userInfoURL[i], map, 24);
					thread_Get.start();

				}
			}
		});
	}
}
