/*
 * The game hall screen: it hosts child activities in a central container through the base group's
 * setContainerView, and switches between the normal top bar and a pay top bar. onCreate starts a
 * background user-count download, parses the XML config, binds views in setView and registers
 * hallReceiver for "gameHall" broadcasts. If a logged-in user exists, it then shows the balances
 * and avatar, starts the rotating notice and acts on launch extras; otherwise it sends the user to
 * Splash and ends the process. Other screens steer the hall through "gameHall" broadcasts whose
 * "type" extra picks a view change, a pay view or the teardown of a child activity. btnFlag
 * remembers the last left tab so back and return actions can restore it.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.Info;
import com.braberia.AbstractMyActivityGroup;
import com.braberia.View_PayCard;
import com.braberia.View_PayNumber;
import com.braberia.View_User_Info;
import com.braberia.View_Web;
import com.garvelor.hallerqw.R;
import com.garvelor.hallerqw.Splash;
import com.thread.DownLoadIMG;
import com.thread.DownUserNUM;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.SIMCardInfo;
import com.utils.Utils;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class Activity_Hall extends AbstractMyActivityGroup implements
		View.OnClickListener {

	private Button pay_BTN;
	private Button duihuan_BTN;
	private Button haoyou_BTN;
	private Button huodong_BTN;
	/**
	 * Tag of the last checked left tab, set in setListRadioBtn; the back key, the pay-bar return
	 * and broadcasts 13572/13582 reopen it through setActivity. It stays null until a tab has been
	 * chosen.
	 */
	private String btnFlag = null;
	private ImageView exitImage;
	private LinearLayout Hall_Center_Center_Layout;
	private RadioGroup leftRadioGroup;
	/**
	 * Created on the first avatar click by showPopupWindow, then reused on later clicks.
	 */
	private PopupWindow popupWindow = null;
	private LinearLayout layout;
	// 充值界面
	private LinearLayout hall_Top_Pay;
	// 大厅界面
	private LinearLayout hall_Top_Layout;
	private LinearLayout hall_Center;
	// 充值返回图片
	private ImageView Hall_Top_Pay_return;
	// 大厅头像图片
	private ImageView Loginin_TouXiang_IV;
	private TextView pay_top_type;
	// LOGO图片
	private ImageView top_Logo;
	// 公告
	private TextView gonggao;
	private TextView Hall_Top_Pay_return_txt;
	private TextView Hall_Top_Pay_return_txt2;

	private TextView user_Quan_TV;
	private TextView user_Jin_TV;
	private TextView user_Dou_TV;
	private TextView user_Nick_TV;

	private RadioButton Center_Left_Fav_RB;
	private RadioButton Center_Left_MaJiang_RB;
	private RadioButton Center_Left_PuKe_RB;
	private RadioButton Center_Left_XiuXian_RB;
	/**
	 * Set from the friends button tag; while it equals "haoyou", the back key reopens "majiang"
	 * instead of running the exit countdown.
	 */
	private String liaotian = "";
	/**
	 * Next position in Utils.gonggaolist shown by setGG; it wraps back to 0 when it reaches the
	 * list size.
	 */
	private int gonggaoIndex = 0;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2500 ms ends
	 * the app.
	 */
	private long mExitTime;
	private String gameType = "";
	/**
	 * Reused broadcast to "MJReceiver"; setView fixes its "type" to 13615 once, and
	 * setListRadioBtn overwrites "listType" before each send.
	 */
	private Intent intent = new Intent("MJReceiver");

	/**
	 * Built lazily by ExitActivity; reset to null by the confirm and switch-account buttons, but
	 * kept after cancel so it can be shown again.
	 */
	private Dialog dialog = null;

	/**
	 * Read later by returnGame to relaunch the game's package and activity.
	 */
	public static Info info; // 跳转到大厅后 保存的跳转游戏信息

	static View_User_Info userView; // 用户信息界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hall);
		super.onCreate(savedInstanceState);
		// 添加Activity到容器中
		MyApplication.getInstance().addActivity(this);

		// Only DOWNUSERNUM_END is handled: the user-count XML is parsed again into
		// Utils.gameUserNUM_Infos, then a 13602 broadcast goes to "MJReceiver" so its receivers
		// can pick up the new counts.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNUSERNUM_END:
					Utils.gameUserNUM_Infos = Utils
							.XMLtoUserNUMXML(Activity_Hall.this);
					Intent lieBiaoRE = new Intent("MJReceiver");
					lieBiaoRE.putExtra("type", "13602");
					sendBroadcast(lieBiaoRE);
					break;
				}
			};
		};
		// The download thread reports back through the handler above, so the handler must be
		// assigned before the thread starts.
		new DownUserNUM(handler, Utils.gameUserNUM_URL(), 120,
				Activity_Hall.this).start();
		Utils.gonggaolist = Utils.XMLtoGGinfo(this);
		Utils.androidhall_Info = Utils.XMLtoinfo(this);
		setView();
		hallReceiver = new hallReceiver();
		IntentFilter mFilter = new IntentFilter("gameHall");
		registerReceiver(hallReceiver, mFilter);
		if (Utils.user_info != null) {
			// Stores the login name and password in the "person" preferences; concatenating with
			// "" stores the text "null" when a field is null.
			SharedPreferences preference = getSharedPreferences("person",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			edit.putString("Pwd", Utils.user_info.upwd + "");
			edit.putString("User", Utils.user_info.uname + "");
			edit.commit();

			// 设置用户信息界面
			user_Quan_TV.setText(Utils.user_info.dhk);
			user_Jin_TV.setText(Utils.user_info.coin1);
			user_Dou_TV.setText(Utils.user_info.coin2);
			user_Nick_TV.setText(Utils.user_info.nick);
			// parseInt throws NumberFormatException if sex is not a decimal number.
			setUserImg(Integer.parseInt(Utils.user_info.sex),
					Utils.user_info.head);

			SharedPreferences loadimg = getSharedPreferences("loadimg",
					MODE_PRIVATE);

			// 设置启动图预加载
			if (loadimg.getString("imgver", "").equals("")) {
				new DownLoadIMG(Utils.androidhall_Info.loadimgURL,
						Utils.androidhall_Info.loadimgVER, Activity_Hall.this)
						.start();
			} else {
				if (!loadimg.getString("imgver", "").equals(
						Utils.androidhall_Info.loadimgVER)) {
					new DownLoadIMG(Utils.androidhall_Info.loadimgURL,
							Utils.androidhall_Info.loadimgVER,
							Activity_Hall.this).start();
				}
			}

			// The notice interval comes from the config and is used as a postDelayed delay in
			// milliseconds.
			setGG(Utils.androidhall_Info.time);

			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// A "type" extra means a game launched the hall: the "info" JSON is parsed into Info
			// with Gson and copied into Utils.user_info by upUser. Type "pay" then opens the pay
			// view with both return-to-game links.
			if (getIntent().getStringExtra("type") != null) {
				gameType = getIntent().getStringExtra("type");

				info = new Info();
				String res = getIntent().getStringExtra("info");
				Gson gson = new Gson();
				Type type = new TypeToken<Info>() {
				}.getType();
				info = gson.fromJson(res, type);
				upUser(info);

				if (gameType.equals("pay")) {
					setPayTop(false);
					setActivity("pay");
					returnGame(Hall_Top_Pay_return_txt);
					returnGame(Hall_Top_Pay_return_txt2);
				}
			}

			// A "gamepayError" of "pay" opens the pay view without the return-to-game links.
			if (getIntent().getStringExtra("gamepayError") != null) {
				if (getIntent().getStringExtra("gamepayError").equals("pay")) {
					setPayTop(false);
					setActivity("pay");
				}
			}
		} else {
			// With no logged-in user, Splash is started with CLEAR_TOP and gamepayError=pay, and
			// Exit then kills this process.
			Utils.Toast(this, "游戏运行时，必须保证大厅登录!");
			Intent intent = new Intent(this, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("gamepayError", "pay");
			startActivity(intent);
			// 退出游戏
			Exit();
		}

	}

	/**
	 * 初始化界面控件和按钮点击事件
	 */
	@SuppressLint("NewApi")
	public void setView() {

		hall_Center = (LinearLayout) findViewById(R.id.hall_Center);

		top_Logo = (ImageView) findViewById(R.id.Hall_Top_Logo_ImageView);

		Loginin_TouXiang_IV = (ImageView) findViewById(R.id.Loginin_TouXiang_IV);

		user_Quan_TV = (TextView) findViewById(R.id.Loginin_Quan_TV);
		user_Jin_TV = (TextView) findViewById(R.id.Loginin_Jin_TV);
		user_Dou_TV = (TextView) findViewById(R.id.Loginin_Dou_TV);
		user_Nick_TV = (TextView) findViewById(R.id.Loginin_Nick_TV);

		duihuan_BTN = (Button) findViewById(R.id.Center_Right_DuiHuan_RB);
		pay_BTN = (Button) findViewById(R.id.Center_Right_Pay_RB);
		haoyou_BTN = (Button) findViewById(R.id.Center_Right_Friends_RB);
		huodong_BTN = (Button) findViewById(R.id.Center_Right_HuoDong_RB);
		exitImage = (ImageView) findViewById(R.id.Hall_Top_Exit_ImageView);
		gonggao = (TextView) findViewById(R.id.Hall_gonggao_TextView);

		Center_Left_Fav_RB = (RadioButton) findViewById(R.id.Center_Left_Fav_RB);
		Center_Left_MaJiang_RB = (RadioButton) findViewById(R.id.Center_Left_MaJiang_RB);
		Center_Left_PuKe_RB = (RadioButton) findViewById(R.id.Center_Left_PuKe_RB);
		Center_Left_XiuXian_RB = (RadioButton) findViewById(R.id.Center_Left_XiuXian_RB);

		hall_Top_Pay = (LinearLayout) findViewById(R.id.hall_Top_Pay);
		Hall_Top_Pay_return = (ImageView) findViewById(R.id.Hall_Top_Pay_return);
		pay_top_type = (TextView) findViewById(R.id.pay_top_type);

		Hall_Center_Center_Layout = (LinearLayout) findViewById(R.id.Hall_Center_Center_Layout);

		leftRadioGroup = (RadioGroup) findViewById(R.id.Hall_Center_Left_RadioGroup);

		hall_Top_Layout = (LinearLayout) findViewById(R.id.hall_Top);

		Hall_Top_Pay_return_txt = (TextView) findViewById(R.id.Hall_Top_Pay_return_txt);
		Hall_Top_Pay_return_txt2 = (TextView) findViewById(R.id.Hall_Top_Pay_return_txt2);

		((RadioButton) findViewById(R.id.Center_Left_Fav_RB)).setChecked(true);

		Utils.gameconfig_Info = Utils.XMLtoGameCinfo(this);
		Utils.gonggaolist = Utils.XMLtoGGinfo(this);

		TextView dou_one = (TextView) findViewById(R.id.Loginin_Dou_one);
		TextView jin_one = (TextView) findViewById(R.id.Loginin_Jin_one);
		TextView quan_one = (TextView) findViewById(R.id.Loginin_Quan_one);

		exitImage.setOnClickListener(this);
		pay_BTN.setOnClickListener(this);
		duihuan_BTN.setOnClickListener(this);
		haoyou_BTN.setOnClickListener(this);
		huodong_BTN.setOnClickListener(this);
		Loginin_TouXiang_IV.setOnClickListener(this);
		gonggao.setOnClickListener(this);
		Hall_Top_Pay_return.setOnClickListener(this);

		top_Logo
				.setAnimation(AnimationUtils.loadAnimation(this, R.anim.logo_in));

		// The "type" extra stays fixed for the whole life of the reusable broadcast intent.
		intent.putExtra("type", "13615");

		DisplayMetrics dm = new DisplayMetrics();

		// On screens narrower than 840 pixels, the balance labels shrink to 10 sp and the nickname
		// to 11 sp; setTextSize(float) uses sp units.
		if (getResources().getDisplayMetrics().widthPixels < 840) {
			user_Quan_TV.setTextSize(10);
			quan_one.setTextSize(10);
			user_Jin_TV.setTextSize(10);
			jin_one.setTextSize(10);
			user_Dou_TV.setTextSize(10);
			dou_one.setTextSize(10);
			user_Nick_TV.setTextSize(11);
		}

		dou_one.setText("豆 : ");
		jin_one.setText("金 : ");
		quan_one.setText("券 : ");

		// The user-info view is built from the attributes of the view_userinfo XML. It is kept in
		// a static field and shown later inside the popup window.
		XmlResourceParser parser = getResources().getXml(R.layout.view_userinfo);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		userView = new View_User_Info(this, attrs, "userinfo");
	}

	/**
	 * 多个标签页 标记Container 获取对象
	 * 
	 * @return
	 */
	@Override
	protected ViewGroup getContainer() {
		// Container that receives the views of child activities opened by setContainerView.
		return (ViewGroup) findViewById(R.id.Hall_Center_Center_Layout);
	}

	/** 设置R.id */
	@Override
	protected void initRadioBtns() {
		initRadioBtn(R.id.Center_Left_Fav_RB);
		initRadioBtn(R.id.Center_Left_MaJiang_RB);
		initRadioBtn(R.id.Center_Left_PuKe_RB);
		initRadioBtn(R.id.Center_Left_XiuXian_RB);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A pending duihuan2 child, flagged by DuiHuan2type == 1, is destroyed before any tab
		// switch and the flag is cleared; onClick does the same.
		if (Activity_DuiHuan2.DuiHuan2type == 1) {
			 getLocalActivityManager().destroyActivity("duihuan2", true);
			 Activity_DuiHuan2.DuiHuan2type = 0;
		}

		// Uncheck events are ignored. Each tab sends its list type (1, 2, 4 or 16), and these are
		// the same TYPE values that setActivity assigns for the tab's tag.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.Center_Left_Fav_RB:
				setListRadioBtn("1", Center_Left_Fav_RB);
				break;
			case R.id.Center_Left_MaJiang_RB:
				setListRadioBtn("2", Center_Left_MaJiang_RB);
				break;
			case R.id.Center_Left_PuKe_RB:
				setListRadioBtn("4", Center_Left_PuKe_RB);
				break;
			case R.id.Center_Left_XiuXian_RB:
				setListRadioBtn("16", Center_Left_XiuXian_RB);
				break;
			}
		}

	}

	/**
	 * 获取充值卡号的 xml解析器 并返回一个 AttributeSet 对象
	 * 
	 * @return AttributeSet
	 */
	public AttributeSet getPayCard_AS() {
		XmlResourceParser parser = getResources().getXml(R.layout.view_paycard);
		return Xml.asAttributeSet(parser);
	}

	/**
	 * 将 用户信息界面 给 popuwindosw
	 * 
	 * @param view
	 *            用户信息界面的 view 视图
	 */
	public void showPopupWindow(View view) {

		popupWindow = new PopupWindow(this);

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popupwindow, null);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.addView(view);

		// The popup fills the space right of the left radio group. With a 1280 px screen and a 200
		// px group, it is 880 px wide and placed at x = 200, directly under the top bar.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()
				- leftRadioGroup.getWidth() * 2);
		popupWindow.setHeight(hall_Center.getHeight());

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 加上这句话能被响应关闭事件
		// 设置动画效果 ，如果想自定义动画的话，我们可以用下面这个函数来解决
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

		popupWindow.setContentView(layout);

		popupWindow.setOutsideTouchable(false);

		popupWindow.showAtLocation((View) findViewById(R.id.hall_Center),
				Gravity.LEFT | Gravity.TOP, leftRadioGroup.getWidth(),
				hall_Top_Layout.getHeight());

		popupWindow.update();

		// The layout is focusable, so it receives the back key, which dismisses the popup and
		// consumes the event.
		layout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * 获取充值卡号的 xml解析器 并返回一个 AttributeSet 对象
	 * 
	 * @return AttributeSet
	 */
	public AttributeSet getPayNumber_AS() {
		XmlResourceParser parser = getResources().getXml(R.layout.view_paynumber);
		return Xml.asAttributeSet(parser);
	}

	/**
	 * 大厅界面内的点击事件
	 */
	@Override
	public void onClick(View v) {

		if (Activity_DuiHuan2.DuiHuan2type == 1) {
			getLocalActivityManager().destroyActivity("duihuan2", true);
			Activity_DuiHuan2.DuiHuan2type = 0;
		}

		switch (v.getId()) {
		// 大厅充值图片按钮点击事件

		case R.id.Center_Right_Pay_RB:
			setPayTop(false);
			pay_top_type.setText("充值方式");
			setActivity("pay");
			break;

		case R.id.Center_Right_DuiHuan_RB:
			// A dh config value of "0" or "" marks exchange as closed, and noKaifang_Top runs
			// instead; the hd checks below work the same way for activities.
			if (!Utils.androidhall_Info.dh.equals("0")
					&& !Utils.androidhall_Info.dh.equals("")) {
				setActivity("duihuan");
				setPayTop(true);
			} else {
				noKaifang_Top();
			}
			break;
		case R.id.Center_Right_Friends_RB:
			// The tag is stored for onKeyDown, but friends always shows the not-open toast.
			liaotian = (String) haoyou_BTN.getTag();
			noKaifang_Top();
			break;
		case R.id.Center_Right_HuoDong_RB:
			// WEB_URL is set before the hd check, so it changes even when activities are closed.
			Utils.WEB_URL = Utils.WEB_HUODONG;

			if (!Utils.androidhall_Info.hd.equals("0")
					&& !Utils.androidhall_Info.hd.equals("")) {
				setContainerView("huodong", Activity_HuoDong.class);
				setPayTop(true);
			} else {
				noKaifang_Top();
			}
			break;

		case R.id.Hall_Top_Exit_ImageView:
			// The dialog is built on first use, and that same instance is shown on later clicks.
			if (dialog == null) {
				ExitActivity(Activity_Hall.this);
				dialog.show();
			} else {
				dialog.show();
			}
			break;
		// popuwindow
		case R.id.Loginin_TouXiang_IV:
			// An existing popup is shown again at the same place instead of being rebuilt.
			if (popupWindow != null) {
				popupWindow.showAtLocation((View) findViewById(R.id.hall_Center),
						Gravity.LEFT | Gravity.TOP, leftRadioGroup.getWidth(),
						hall_Top_Layout.getHeight());
			} else {
				showPopupWindow(userView);
			}
			break;
		// 公告
		case R.id.Hall_gonggao_TextView:
			Utils.WEB_URL = Utils.WEB_HUODONG;
			if (!Utils.androidhall_Info.hd.equals("0")
					&& !Utils.androidhall_Info.hd.equals("")) {
				setContainerView("huodong", Activity_HuoDong.class);
				setPayTop(true);

			} else {
				noKaifang_Top();
			}

			break;

		case R.id.Hall_Top_Pay_return:
			// If the pay title no longer holds the default text, a specific method is open, so
			// return goes back to the method list. Otherwise the pay bar closes and the last tab
			// in btnFlag reopens.
			if (!pay_top_type.getText().toString().equals("充值方式")) {
				pay_top_type.setText("充值方式");
				setActivity("pay");
			} else {
				setPayTop(true);
				setActivity(btnFlag);
			}
			break;
		default:
			break;
		}
	}

	Handler handler;

	/**
	 * 退出对话框
	 * 
	 * @param context
	 */
	public void ExitActivity(Context context) {
		// Builds a full-screen translucent dialog with three buttons: exit, switch account and
		// cancel.
		dialog = new Dialog(Activity_Hall.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_exit_back);
		((TextView) dialog.findViewById(R.id.dialog_title_back)).setText("退出游戏");
		((TextView) dialog.findViewById(R.id.dialog_message_back))
				.setText("你确定要退出游戏吗？");
		Button ok = (Button) dialog.findViewById(R.id.ok_back);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "haoyou" child is destroyed only when HAOYOUSETON is 0, before the process
				// is ended.
				if (Utils.HAOYOUSETON == 0) {
					getLocalActivityManager().destroyActivity("haoyou", true);
				}
				dialog = null;
				Exit();
			}
		});

		Button back = (Button) dialog.findViewById(R.id.back_back);
		back.setText("切换账号");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching account clears the download list, sets TUIJIANSETON to 1, stops the
				// games through killGameAll, opens Activity_Login and then calls exitA.
				Utils.downloading.clear();
				Utils.TUIJIANSETON = 1;
				Intent intent;
				Utils.killGameAll(Activity_Hall.this);

				intent = new Intent(Activity_Hall.this, Activity_Login.class);
				startActivity(intent);
				dialog = null;
				MyApplication.getInstance().exitA();
			}
		});

		Button cancle = (Button) dialog.findViewById(R.id.cancel_back);
		cancle.setText("取消");
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 跳转后的 keydown事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed, and other keys go to the base class.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hall_Top_Pay.getVisibility() == View.GONE) {
				if (!liaotian.equals("haoyou")) {
					// With the pay bar hidden, the first press shows a toast. A press within 2500
					// ms of it exits; for example, presses at 0 and 1800 ms exit, while presses at
					// 0 and 3000 ms show the toast again.
					if ((System.currentTimeMillis() - mExitTime) > 2500) {
						Toast.makeText(this, "再按一次结束程序", Toast.LENGTH_SHORT)
								.show();
						mExitTime = System.currentTimeMillis();
					} else {
						Exit();
					}
				} else {
					setActivity("majiang");
					liaotian = "";
				}
			} else {
				// With the pay bar visible, back follows the same two-step return as the pay-bar
				// return button.
				if (!pay_top_type.getText().toString().equals("充值方式")) {
					pay_top_type.setText("充值方式");
					setActivity("pay");
				} else {
					setPayTop(true);
					setActivity(btnFlag);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 充值和大厅切换
	 */
	public void setPayTop(boolean b) {
		// true shows the hall bar and hides the pay bar; false does the reverse, so exactly one of
		// the two is visible.
		if (b) {
			hall_Top_Pay.setVisibility(View.GONE);
			hall_Top_Layout.setVisibility(View.VISIBLE);
		} else {
			hall_Top_Pay.setVisibility(View.VISIBLE);
			hall_Top_Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开Activity
	 */
	public void setActivity(String btnFlag) {

		// Maps a flag to a child activity id. The four list flags share the id "tuijian" and
		// differ only in the static Activity_TuiJian.TYPE, which is set before the switch. Unknown
		// flags do nothing, and btnFlag must not be null.
		if (btnFlag.equals("majiang")) {
			Activity_TuiJian.TYPE = 2;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("xiuxian")) {
			Activity_TuiJian.TYPE = 16;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("puke")) {
			Activity_TuiJian.TYPE = 4;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("tuijian")) {
			Activity_TuiJian.TYPE = 1;
			setContainerView("tuijian", Activity_TuiJian.class);
		} else if (btnFlag.equals("pay")) {
			setContainerView(btnFlag, Activity_Pay.class);
		} else if (btnFlag.equals("duihuan")) {
			setContainerView(btnFlag, Activity_DuiHuan.class);
		} else if (btnFlag.equals("web")) {
			setContainerView(btnFlag, View_Web.class);
		} else if (btnFlag.equals("haoyou")) {
			setContainerView(btnFlag, Activity_HaoYou.class);
		} else if (btnFlag.equals("huodong")) {
			setContainerView(btnFlag, Activity_HuoDong.class);
		} else if (btnFlag.equals("duihuan1")) {
			setContainerView("duihuan1", Activity_DuiHuan1.class);
		} else if (btnFlag.equals("duihuan2")) {
			setContainerView("duihuan2", Activity_DuiHuan2.class);
		}
	}

	hallReceiver hallReceiver;

	public void setUserImg(int sex, int img) {
		/**
		 * 设置头像
		 */
		switch (sex) {
		case 1:
			// 男
			switch (img) {
			case 1:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_boy1_s, Activity_Hall.this));
				break;
			case 2:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_boy2_s, Activity_Hall.this));
				break;
			case 3:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_boy3_s, Activity_Hall.this));
				break;
			case 4:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_boy4_s, Activity_Hall.this));
				break;
			default:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_boy4_s, Activity_Hall.this));
				break;
			}
			break;
		case 2:
			// 女
			switch (img) {
			case 1:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_girl1_s, Activity_Hall.this));
				break;
			case 2:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_girl2_s, Activity_Hall.this));
				break;
			case 3:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_girl3_s, Activity_Hall.this));
				break;
			case 4:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_girl4_s, Activity_Hall.this));
				break;
			default:
				Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
						R.drawable.part_girl4_s, Activity_Hall.this));
				break;
			}
			break;
		default:
			Loginin_TouXiang_IV.setImageBitmap(Utils.cache.getBitmap(
					R.drawable.part_girl1_s, Activity_Hall.this));
			break;
		}
	}

	public void setGG(long time) {
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The runnable posts itself again only while the notice list is non-empty and the
				// activity is not finishing, so either condition stops the rotation. With three
				// notices, the texts shown are 0, 1, 2, 0 and so on, one every time ms, starting
				// after the first delay.
				if (!Utils.gonggaolist.isEmpty() && !isFinishing()) {
					handler.postDelayed(this, time);
					if (gonggaoIndex == Utils.gonggaolist.size()) {
						gonggaoIndex = 0;
					}
					if (Utils.gonggaolist.get(gonggaoIndex) != null) {
						gonggao.setText(Utils.gonggaolist.get(gonggaoIndex));
					}
					gonggaoIndex++;
				}
			}
		};
		handler.postDelayed(runnable, time);// 打开定时器，执行操作
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class hallReceiver extends BroadcastReceiver {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {

			// Dispatches on the "type" extra; a broadcast without one only shows an error toast.
			if (intent.getStringExtra("type") != null) {
				String type = intent.getStringExtra("type");

				// A pay method was chosen. The title shows payName, and payType picks the view: 3,
				// 4 and 7 open the number view, 5 opens the card view, and 1, 2 and 11 open the
				// number view only after a SIM check. Any other payType changes only the title.
				// The pay bar is shown in every case.
				if (type.equals("13549")) {
					String payType = intent.getStringExtra("payType");
					String payName = intent.getStringExtra("payName");

					pay_top_type.setText(payName);

					if (payType.equals("3")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(
								Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					} else if (payType.equals("1") || payType.equals("2")
							|| payType.equals("11")) {
						// Types 1, 2 and 11 each require the SIM provider name to match the one
						// carrier name paired with that type; otherwise a toast and the title say
						// that paying by phone is not supported.
						SIMCardInfo sim = new SIMCardInfo(Activity_Hall.this);
						if ((sim.getProvidersName().equals("中国移动") && payType
								.equals("1"))
								|| (sim.getProvidersName().equals("中国联通") && payType
										.equals("2"))
								|| (sim.getProvidersName().equals("中国电信") && payType
										.equals("11"))) {
							leftRemoveAllView();
							View_PayNumber payNumView = new View_PayNumber(
									Activity_Hall.this, getPayNumber_AS(),
									payType);
							Hall_Center_Center_Layout.addView(payNumView);
						} else {
							Utils.Toast(Activity_Hall.this, "暂不支持您手机支付");
							pay_top_type.setText("暂不支持您手机支付");
						}
					} else if (payType.equals("4")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(
								Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					} else if (payType.equals("5")) {
						leftRemoveAllView();
						View_PayCard view_PayCard = new View_PayCard(
								Activity_Hall.this, getPayCard_AS());
						Hall_Center_Center_Layout.addView(view_PayCard);
					} else if (payType.equals("7")) {
						leftRemoveAllView();
						View_PayNumber payNumView = new View_PayNumber(
								Activity_Hall.this, getPayNumber_AS(), payType);
						Hall_Center_Center_Layout.addView(payNumView);
					}

					setPayTop(false);
				} else if (type.equals("13576")) {
					setPayTop(true);
					String types = intent.getStringExtra("types");
					if (types.equals("1")) {
						setActivity("duihuan1");
					} else if (types.equals("2")) {
						setActivity("duihuan2");
					}

				} else if (type.equals("13580")) {
					setPayTop(true);
					user_Dou_TV.setText(Utils.user_info.coin2);
					user_Jin_TV.setText(Utils.user_info.coin1);
					user_Quan_TV.setText(Utils.user_info.dhk);
				} else if (type.equals("13551")) {
					setPayTop(true);
					setActivity("web");
				} else if (type.equals("13552")) {
					setPayTop(true);
					setActivity("duihuan");
				} else if (type.equals("13553")) {
					setPayTop(false);
					setActivity("pay");
				} else if (type.equals("13581")) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} else if (type.equals("13572")) {
					// Same return logic as the pay-bar return button, except that the title is not
					// reset to the default text.
					if (!pay_top_type.getText().toString().equals("充值方式")) {
						setActivity("pay");
					} else {
						setPayTop(true);
						setActivity(btnFlag);
					}
				} else if (type.equals("13582")) {
					setActivity(btnFlag);
				} else if (type.equals("13583")) {
					// The 13583, 13584 and 13591 types destroy the pay, duihuan2 and huodong
					// children, so they are rebuilt the next time they open.
					getLocalActivityManager().destroyActivity("pay", true);
				} else if (type.equals("13584")) {
					getLocalActivityManager().destroyActivity("duihuan2", true);
				} else if (type.equals("13591")) {
					getLocalActivityManager().destroyActivity("huodong", true);
				}
			} else {
				Utils.Toast(Activity_Hall.this, "error0XH，请联系管理员");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver was registered in onCreate before the login check, so it is registered in
		// both branches and is unregistered here.
		if (Utils.HAOYOUSETON == 0) {
			getLocalActivityManager().destroyActivity("haoyou", true);
		}
		unregisterReceiver(hallReceiver);
		super.onDestroy();
	}

	public void noKaifang_Top() {
		// Both branches show the same toast and set the bars to the state they already have, so
		// the visible bar stays unchanged.
		if (hall_Top_Pay.getVisibility() == View.VISIBLE) {
			Utils.Toast(this, "此功能暂未开放");
			setPayTop(false);
		} else {
			Utils.Toast(this, "此功能暂未开放");
			setPayTop(true);
		}
	}

	public void upUser(Info info) {
		// Copies id, objectName, funName and uname from the game's Info, and fixes gameid at 0, sp
		// at 7 and type at Utils.payType. Utils.user_info must not be null.
		Utils.user_info.id = info.id;
		Utils.user_info.gameid = 0;
		Utils.user_info.objectName = info.objectName;
		Utils.user_info.funName = info.funName;
		Utils.user_info.uname = info.uname;
		Utils.user_info.sp = 7;
		Utils.user_info.type = Utils.payType;
	}

	/**
	 * 返回游戏按钮
	 * 
	 * @param view
	 */
	public void returnGame(final TextView view) {
		// Shows an underlined, blinking link. Clicking it hides the link and starts the game from
		// the static info, passing the stored login name and password.
		view.setVisibility(View.VISIBLE);
		view.setClickable(true);
		view.setFocusable(true);
		view.setText(Html.fromHtml("<u>返回游戏</u>"));
		shanSuo(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setVisibility(View.INVISIBLE);
				Utils.runApk(Activity_Hall.this, info.packageName,
						info.packageActivity, Utils.user_info.uname,
						Utils.user_info.upwd);
			}
		});
	}

	/**
	 * Colour phase shared by every blinking view; it cycles 0, 1, 2 and back to 0.
	 */
	int clo = 0;

	/**
	 * 闪烁
	 * 
	 * @param view
	 */
	public void shanSuo(final TextView view) {
		// The Timer fires every 500 ms after a 1 ms delay on its own thread, and colour changes go
		// to the UI thread through runOnUiThread. The white, red and yellow cycle lasts 1.5 s, and
		// the timer cancels itself once the activity is finishing.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				if (isFinishing()) {
					timer.cancel(); // 大厅关闭后停止闪烁
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (clo == 0) {
							clo = 1;
							view.setTextColor(0xffffffff);
						} else if (clo == 1) {
							clo = 2;
							view.setTextColor(0xffff0000);
						} else {
							clo = 0;
							view.setTextColor(0xffffff00);
						}
					}
				});
			}
		};
		timer.schedule(task, 1, 500);
	}

	public void setListRadioBtn(String type, RadioButton buttonView) {
		// The list type is broadcast to "MJReceiver" first. The hall bar is then shown, the tab's
		// tag is saved as btnFlag and that child activity opens.
		intent.putExtra("listType", type);
		sendBroadcast(intent);
		setPayTop(true);
		btnFlag = (String) buttonView.getTag();
		setActivity(btnFlag);
	}

	public void Exit() {
		// The activities registered with MyApplication are closed first, then the process is
		// killed.
		MyApplication.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 如果是横屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
		// 如果是竖屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}
}
