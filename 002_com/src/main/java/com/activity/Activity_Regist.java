/*
 * Runs a sign-up screen: the user picks one of eight portraits in a cover-flow and enters a user
 * name (the phone field), a password and a nickname, and the OK button starts a chain of
 * background network threads. Each thread is given the shared Handler, and the matching case in
 * handleMessage reads the reply string and either shows an error toast or starts the next thread.
 * The chain goes nickname check, then registration, then login; after login the parsed user goes
 * into Utils.user_info and Activity_Regist_OK opens. The portrait selection sets sex and headid,
 * which the registration request reads later.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.CoverFlow;
import com.adapter.CoverFlowImageAdapter;
import com.info.User_info;
import com.garvelor.hallerqw.R;
import com.thread.Thread_Login;
import com.thread.Thread_Regist;
import com.thread.Thread_RegistTW;
import com.thread.Thread_SMS;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class Activity_Regist extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
	
	// Static, so it outlives this instance and other classes can read it; onClick fills it from
	// the phone field, and the REGISTUSER and 13545 cases read it for the login request and the
	// stored user.
	public static String name = "";
	private EditText Register_Phone_ET, Register_mail_ET, Regist_pwd_et, Regist_nick_et;
	private ImageView Register_Phone_check, Register_mail_check ,Register_sms_check,Register_nick_check,Register_pwd_check;
	private LinearLayout Regist_text_Center,Regist_Text_Top,Regist_text_Bottom,Regist_Img_Top,Regist_Img_Center,Regist_Img_Bottom;
	private ProgressBar check_nick_Bar , check_Phone_Bar ,check_sms_Bar ;
	private ImageView Regist_visible_Text ,Regist_back_Img ,Regist_ok_btn;
	private CoverFlow Regist_Img ;
	private Handler handler;
	private long mExitTime;
	private TimeCount time;
	
	// Set only by the portrait selection listener and sent in the registration map; both stay 0 if
	// no selection event has fired.
	private int headid ,sex;
	private boolean testSMS = false;
	private String tel = " ",pwd = "",nick = "",yanzhengma = "" ;
	private TextView part_name,part_age,part_tall,part_info;
	private LinearLayout regist_Bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		// Registers this activity with the application singleton.
		MyApplication.getInstance().addActivity(this);

		
		setView();
		
		Regist_visible_Text.setOnClickListener(this);
		Regist_back_Img.setOnClickListener(this);
		Regist_ok_btn.setOnClickListener(this);
		
		// A Handler built with no Looper argument binds to the thread running onCreate, so every
		// case below runs on the UI thread and may touch views directly.
		handler =new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 13545: // 登录成功
					regist_Bar.setVisibility(View.INVISIBLE);
					// The reply is parsed as XML into a User_info, then overwritten with the
					// locally entered name and password.
					String login = (String) msg.obj;
					User_info user_info = Utils.XMLtoUserinfo(login); // XML转换成user_info类
					user_info.uname = name;
					user_info.upwd = pwd;
					// The same 7 is passed as the second argument of Check_regist_Map when
					// registering.
					user_info.sp = 7;
					Utils.user_info = user_info;
					Intent intentTOOK = new Intent(Activity_Regist.this ,Activity_Regist_OK.class);   
					startActivity(intentTOOK);
					// Re-enables the button that the REGIST_START case disabled, before leaving
					// for the success screen.
					Regist_ok_btn.setEnabled(true);
					finish();
					break;
				case MessageType.SMS_RE_END:
					String S = (String) msg.obj;
					// Only the first six characters are compared; msg.obj must be at least six
					// characters long or substring throws StringIndexOutOfBoundsException.
					String str = S.substring(0, 6);
					check_sms_Bar.setVisibility(View.GONE);
					if (str.equals(yanzhengma)) {
						Register_sms_check.setImageResource(R.drawable.regist_gou);
						//** 检测昵称 ***//
						new Thread_Regist(handler, "http://www.gamehall.example/game/webtool/gamereg/check_user_nick.php", Utils.Check_nick_Map(nick), MessageType.CHECK_NICK_IS_EXIST).start();
					} else {
						showToast("验证码错误").show();
						regist_Bar.setVisibility(View.INVISIBLE);
						Register_sms_check.setImageResource(R.drawable.regist_x);
					}
					break;
				case MessageType.REGIST_START: // 禁止点击
					Regist_ok_btn.setEnabled(false);
					break;
				case MessageType.SMS_RE_ERROR :
					showToast("验证错误").show();
					regist_Bar.setVisibility(View.INVISIBLE);
					break;
				case MessageType.REGISTUSER:
					String RegistUser = (String) msg.obj;
					// "0" continues to login; "1" to "5" each mark the phone field with an X and
					// show their own toast; any other value changes nothing except the button
					// state.
					if (RegistUser.equals("0")) {
						
						Map<String, String> userinfo_login = new HashMap<String, String>();
						userinfo_login = Utils.userInfo_Map(name, pwd);
						// 随机选择一个用户信息地址
						int num = (int) (Math.random() * 3);
						new Thread_Login(handler, Utils.userInfoURL[num], userinfo_login).start();
					} else if (RegistUser.equals("1")) {
						Register_Phone_check.setImageResource(R.drawable.regist_x);
						showToast("数据异常").show();
						regist_Bar.setVisibility(View.INVISIBLE);
					} else if (RegistUser.equals("2")) {
						Register_Phone_check.setImageResource(R.drawable.regist_x);
						showToast("用户名格式不对").show();
						regist_Bar.setVisibility(View.INVISIBLE);
					} else if (RegistUser.equals("3")) {
						Register_Phone_check.setImageResource(R.drawable.regist_x);
						showToast("用户名已存在").show();
						regist_Bar.setVisibility(View.INVISIBLE);
					} else if (RegistUser.equals("4")) {
						Register_Phone_check.setImageResource(R.drawable.regist_x);
						showToast("昵称已存在").show();
						regist_Bar.setVisibility(View.INVISIBLE);
					} else if (RegistUser.equals("5")) {
						Register_Phone_check.setImageResource(R.drawable.regist_x);
						showToast("昵称格式不对").show();
						regist_Bar.setVisibility(View.INVISIBLE);
					} 
					// Runs for every reply code, so the OK button is usable again even after a
					// failed registration.
					Regist_ok_btn.setEnabled(true);
					break;
				case MessageType.CHECK_USER_IS_EXIST:
					String check_user = (String) msg.obj;
					// When testSMS is set, the code is requested for tel regardless of the check
					// result; otherwise only reply "0" requests it, for name.
					if (testSMS) {
						new Thread_SMS(handler, Utils.SMSURL, Utils.sms_Map(getApplicationContext(), tel, "1")).start();
						// 120000 ms in total with a tick every 1000 ms; a new timer is built on
						// each request.
						time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
						time.start();// 开始计时	
						showToast("正在获取验证码").show();
						check_Phone_Bar.setVisibility(View.GONE);
						Register_Phone_check.setImageResource(R.drawable.regist_gou);
						
					} else {
						if (check_user.equals("0")) {
							new Thread_SMS(handler, Utils.SMSURL, Utils.sms_Map(getApplicationContext(), name, "1")).start();
							time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
							time.start();// 开始计时
							showToast("正在获取验证码").show();
							check_Phone_Bar.setVisibility(View.GONE);
							Register_Phone_check.setImageResource(R.drawable.regist_gou);
						} else if (check_user.equals("2")) {
							check_Phone_Bar.setVisibility(View.GONE);
							Register_Phone_check.setImageResource(R.drawable.regist_x);
							showToast("手机号格式不对").show();
						} else if (check_user.equals("3")) {
							check_Phone_Bar.setVisibility(View.GONE);
							Register_Phone_check.setImageResource(R.drawable.regist_x);
							showToast("手机号已注册").show();
						} else {
							check_Phone_Bar.setVisibility(View.GONE);
							Register_Phone_check.setImageResource(R.drawable.regist_x);
							showToast("数据异常").show();
						}
					}
					break;
				case MessageType.CHECK_NICK_IS_EXIST:
	                String check_nick = (String) msg.obj;
	                // "0" means the nickname passed, and only that code sends the registration
	                // request; "4", "5" and any other value stop the chain with a toast.
	                if (check_nick.equals("0")) {
	                    check_nick_Bar.setVisibility(View.GONE);
	                    Register_nick_check.setImageResource(R.drawable.regist_gou);
	                    
	                    // The sex and headid sent here are whatever the last portrait selection
	                    // left in the fields.
	                    new Thread_RegistTW(handler, "http://www.gamehall.example/game/webtool/gamereg/reg.php", Utils.Check_regist_Map(name, 7, pwd, sex, headid, nick)).start();

	                } else if (check_nick.equals("4")) {
	                    check_nick_Bar.setVisibility(View.GONE);
	                    Register_nick_check.setImageResource(R.drawable.regist_x);
	                    showToast("昵称已存在").show();
	                    regist_Bar.setVisibility(View.INVISIBLE);
	                } else if (check_nick.equals("5")) {
	                    check_nick_Bar.setVisibility(View.GONE);
	                    Register_nick_check.setImageResource(R.drawable.regist_x);
	                    showToast("昵称格式不对").show();
	                    regist_Bar.setVisibility(View.INVISIBLE);
	                } else {
	                    check_nick_Bar.setVisibility(View.GONE);
	                    Register_nick_check.setImageResource(R.drawable.regist_x);
	                    showToast("数据异常").show();
	                    regist_Bar.setVisibility(View.INVISIBLE);
	                }
	                break;
				case MessageType.REGIST_ERROR:
					showToast("网络错误").show();
					break;

				}
			}
		};
		
		// Both arrays are indexed by the cover-flow position. Even positions give sex 2 and odd
		// ones 1, and headid is position / 2 + 1; for example position 3 gives sex 1 and headid 2.
		final int[] sexs= {2,1,2,1,2,1,2,1};
		final int[] headids= {1,1,2,2,3,3,4,4};
		
		Regist_Img.setCallbackDuringFling(false);
	    /**添加图片选中事件*/
	    Regist_Img.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// Positions 0 to 7 match the order of ImageId_Gril in setView; any other
					// position leaves sex, headid and the text unchanged.
					if (position == 0) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_girl1_name, "25岁", "173cm", R.string.part_girl1);
					} else if (position == 1) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_boy1_name, "22岁", "178cm", R.string.part_boy1);
					} else if (position == 2) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_girl2_name, "28岁", "165cm", R.string.part_girl2);
					} else if (position == 3) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_boy2_name, "28岁", "176cm", R.string.part_boy2);
					} else if (position == 4) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_girl3_name, "35岁", "168cm", R.string.part_girl3);
					} else if (position == 5) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_boy3_name, "38岁", "182cm", R.string.part_boy3);
					} else if (position == 6) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_girl4_name, "22岁", "162cm", R.string.part_girl4);
					} else if (position == 7) {
						sex = sexs[position];
						headid = headids[position];
						setpart(R.string.part_boy4_name, "48岁", "168cm", R.string.part_boy4);
					} 
			      //通过position判断选中的角色
		    }
            
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
            
		    }
		    });
		
		//保持屏幕常亮
		 getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
	}
	// 获得控件
	public void setView() {
		// Eight entries, in the same order as the sexs and headids arrays and the branches of
		// onItemSelected.
		Integer[] ImageId_Gril = {
				R.drawable.part_gril1,
				R.drawable.part_boy1,
				R.drawable.part_gril2,
				R.drawable.part_boy2,
				R.drawable.part_gril3,
				R.drawable.part_boy3,
				R.drawable.part_gril4,
				R.drawable.part_boy4,
			};

		CoverFlowImageAdapter imageAdapter = new CoverFlowImageAdapter(Activity_Regist.this, ImageId_Gril, 1);
		
		check_Phone_Bar = (ProgressBar) findViewById(R.id.check_Phone_Bar);
		check_nick_Bar = (ProgressBar) findViewById(R.id.check_nick_Bar);
		check_sms_Bar = (ProgressBar) findViewById(R.id.check_yanzheng_Bar);
		
		
		Register_mail_check = (ImageView) findViewById(R.id.Register_mail_check);// 图片
		
		Register_mail_ET = (EditText) findViewById(R.id.Register_mail_ET);// 邮箱
		Register_Phone_ET = (EditText) findViewById(R.id.Register_Phone_ET);// 手机号
		
		Register_Phone_check = (ImageView) findViewById(R.id.Register_Phone_check);// 图片
		Register_sms_check = (ImageView) findViewById(R.id.Register_yanzheng_check);// 图片验证码
		
		Regist_nick_et = (EditText) findViewById(R.id.Phone_Regist_nick);// 最上方的昵称
		Register_nick_check = (ImageView) findViewById(R.id.Register_nick_check);// 昵称

		Regist_pwd_et = (EditText) findViewById(R.id.Register_Pwd_ET);// 密码
		Register_pwd_check = (ImageView) findViewById(R.id.Register_pwd_check);// 密码图片

		Regist_text_Center = (LinearLayout) findViewById(R.id.Regist_text_Center);// 中间几项的整体布局
		
		Regist_ok_btn = (ImageView) findViewById(R.id.Regist_OK_Btn);// 完成按钮
	
		Regist_visible_Text = (ImageView) findViewById(R.id.Regist_visible_Text);// 选中中文的显示隐藏
		Regist_back_Img = (ImageView) findViewById(R.id.Regist_back_Img);// 选中返回的显示隐藏
	
		Regist_Text_Top = (LinearLayout) findViewById(R.id.Regist_Text_Top);// 返回选图标题行布局
		Regist_Img_Top = (LinearLayout) findViewById(R.id.Regist_Img_Top);// 返回选图标题行布局
		
		Regist_Img = (CoverFlow) findViewById(R.id.Regist_Img);// 返回选择图布局
		Regist_text_Bottom = (LinearLayout) findViewById(R.id.Regist_text_Bottom);// 返回选图说明布局
		Regist_Img_Bottom = (LinearLayout) findViewById(R.id.Regist_Img_Bottom);// 返回选图说明布局
		Regist_Img_Center = (LinearLayout) findViewById(R.id.Regist_Img_Center);// 返回选图说明布局
		
		part_name = (TextView)findViewById(R.id.part_name) ;		
		part_age  = (TextView)findViewById(R.id.part_age) ;		
		part_tall = (TextView)findViewById(R.id.part_tall) ;		
		part_info = (TextView)findViewById(R.id.part_info) ;		
		
		regist_Bar = (LinearLayout)findViewById(R.id.regist_Bar) ;		
		
		// The adapter is attached last, after every view field is looked up.
		Regist_Img.setAdapter(imageAdapter);
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Regist_visible_Text:
			vGallery("v");
			break;
		case R.id.Regist_back_Img:
			vGallery("g");
			break;
		case R.id.Regist_OK_Btn:
			// The user name comes from the phone field; only an empty value is rejected, with no
			// other format check here.
			String name1 = Register_Phone_ET.getText().toString();
			pwd = Regist_pwd_et.getText().toString();
			if (name1.equals("")) {
				Utils.Toast(Activity_Regist.this, "用户名不能为空");
			} else {
				// name is set before the password check, so a rejected password still leaves the
				// new name in the static field.
				name = Register_Phone_ET.getText().toString();
				// Accepts 6 to 20 characters inclusive; for example a 5-character password shows
				// the minimum-length toast and returns with no network call.
				if (pwd.length() < 6 || pwd.length() > 20 ) {
					if (pwd.length() > 20) {
						showToast("密码必须20位以下").show();
						return;
					}
					if (pwd.length() < 6) {
						showToast("密码必须6位以上").show();
						return;
					}
				}
				pwd = Regist_pwd_et.getText().toString();
				nick = Regist_nick_et.getText().toString();
				if (Regist_nick_et.getText().toString().equals("")) {
					Utils.Toast(Activity_Regist.this,"昵称不能为空");
				} 
				else {
			           // Only a non-empty nickname starts the chain; its first reply comes back
			           // under CHECK_NICK_IS_EXIST.
			           new Thread_Regist(handler, "http://www.gamehall.example/game/webtool/gamereg/check_user_nick.php", Utils.Check_nick_Map(nick), MessageType.CHECK_NICK_IS_EXIST).start();
				}
			}
			break;
		default:
			break;
		}
	}

	// "v" shows the three text layouts and hides the three image layouts, "g" does the reverse,
	// and any other string changes nothing.
	public void vGallery(String v) {
		if (v.equals("v")) {
			Regist_text_Center.setVisibility(View.VISIBLE);
			Regist_Text_Top.setVisibility(View.VISIBLE);
			Regist_text_Bottom.setVisibility(View.VISIBLE);
			
			Regist_Img_Top.setVisibility(View.GONE);
			Regist_Img_Center.setVisibility(View.GONE);
			Regist_Img_Bottom.setVisibility(View.GONE);
		}
		if (v.equals("g")) {
			
			Regist_Img_Top.setVisibility(View.VISIBLE);
			Regist_Img_Center.setVisibility(View.VISIBLE);
			Regist_Img_Bottom.setVisibility(View.VISIBLE);
			
			Regist_text_Center.setVisibility(View.GONE);
			Regist_Text_Top.setVisibility(View.GONE);
			Regist_text_Bottom.setVisibility(View.GONE);
		}
	}

	// 单形式吐丝
	public Toast showToast(String showTXT) {
		// Returns the Toast without showing it, so each caller adds .show().
		return Toast.makeText(Activity_Regist.this, showTXT,Toast.LENGTH_SHORT);
	}

	// 清空文本框
	public void clearText() {
		Register_Phone_ET.setText("");
		Register_mail_ET.setText("");
		Regist_pwd_et.setText("");
		Regist_nick_et.setText("");

		Register_Phone_check.setImageResource(R.drawable.bk_one);
		Register_nick_check.setImageResource(R.drawable.bk_one);
		Register_mail_check.setImageResource(R.drawable.bk_one);
		Register_pwd_check.setImageResource(R.drawable.bk_one);
	}

	// 重写KeyListener 方面按后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens Activity_Login and finishes this screen; returning true keeps the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Activity_Regist.this, Activity_Login.class);   
		    startActivity(intent);   
		    finish(); 
			return true;
		} else
		return super.onKeyDown(keyCode, event);
	} 

	// 根据分辨率去修改 字型大小
	public void setpart(int name, String age, String tall , int info) {
		// Text sizes are lowered only when the width reported by Utils.getwidthPixels is below
		// 840; on wider screens the layout's own sizes stay.
		int dm = Utils.getwidthPixels(Activity_Regist.this);
		TextView top_txt = (TextView)findViewById(R.id.regist_top_txt) ;
		TextView part_age_one  = (TextView)findViewById(R.id.part_age_one) ;		
		TextView part_tall_one = (TextView)findViewById(R.id.part_tall_one) ;		
		TextView part_info_one = (TextView)findViewById(R.id.part_info_one) ;		
		if (dm < 840) {
			top_txt.setTextSize(15) ;
			part_age_one.setTextSize(15) ;
			part_tall_one.setTextSize(15) ;
			part_info_one.setTextSize(14) ;
			
			part_name.setTextSize(18) ;	
			part_age.setTextSize(15) ;	
			part_tall.setTextSize(15) ;	
			part_info.setTextSize(14) ;
		}

		part_age_one.setText("年龄 : ");
		part_tall_one.setText("身高 : ");
		part_info_one.setText("性格 : ");	
		
		// name and info are string resource ids, so the int overloads of setText are used; age and
		// tall are plain strings.
		part_name.setText(name) ;
		part_age.setText(age) ;
		part_tall.setText(tall) ;
		part_info.setText(info) ;
	}

	/**
	 * 屏幕方向改变时固定为横屏
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches request landscape, so either orientation change locks the screen back to
		// landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	// Timer started for each verification-code request with the total length and tick interval
	// given by the caller; both callbacks have empty bodies.
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves every editor action to the default handling.
		return false;
	}

	
	
}
