/*
 * Launcher activity that, when created, merges saved preferences, copies login and hall payment
 * details from the launching intent into static fields, registers game identifiers with Utils, and
 * then starts one of two player activities chosen by API level before finishing itself. The static
 * methods later read these static fields and act on UnityPlayer.currentActivity. SetGameInfo,
 * ReStart and both payment paths depend on gameactivity, so onCreate must set it before any of
 * them runs. Luach_Input either shows the in-app payment layout or hands a payment request to the
 * hall app, depending on UseLibPay.
 */
package com.garvelor.hallerqiw_1;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.info.User_info;
import com.braberia.View_Share;
import com.braberia.View_WebView;
import com.pay.Pay_LineraLayout;
import com.pay.Splash;
import com.unity3d.player.UnityPlayer;
import com.utils.Utils;
import com.elnovex.share.ShareUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CActivity extends Activity {
	
	/**
	 * When true, Luach_Input shows the in-app payment layout. A paytype extra of "0" sets it
	 * false, and it is also held false for about three seconds after each in-app payment layout is
	 * shown.
	 */
	static	boolean UseLibPay = true;
	/**
	 * Sent as the payment type in both branches of Luach_Input.
	 */
	static  int PayFileType = 10001;
	
	private static String GAMEID  = "34"; //---修改-----
	private  static	int VGAMEID = 0;
	private  static	String CHANNELID = "2";
	private  static	int Gamesp = 0;
	private  static	String GAMEVER = "257"; //---修改-----
	
	/**
	 * Copied into Utils.HALLFLAG by SetGameInfo.
	 */
	private static boolean 	HALLFLAG = true;
	
	static int  GameShowReg =0;
	static int  GameShowLogo =0;
	
	/**
	 * Package and activity of the hall app that receives payment requests when UseLibPay is false;
	 * onCreate fills them from the intent and replaces null with "".
	 */
	static String HallPackName  = "";
	static String HallPayActivity = "";
	
	private static String userid ="";
	private static String pwd ="";
	/**
	 * Activity that ReStart relaunches; SetGameInfo and the hall payment request append its simple
	 * name to the package name.
	 */
	static Class<?> gameactivity;
	
	@Override
	/**
	 * API 9 及以上系统跳转 com.garvelor.hallerqiw_1.BActivity，以下跳转 com.garvelor.hallerqiw_1.AActivity
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Below API 9 index 0 is started, from API 9 on index 1; the same names are the preference
		// files merged by copyPlayerPrefs.
		String playerActivity [] = {"com.garvelor.hallerqiw_1.AActivity","com.garvelor.hallerqiw_1.BActivity"};
		
		//包名配置为空时，把各Activity保存的数据复制到包名配置中
	    copyPlayerPrefs(this, playerActivity);
	    
		String restart= "";
		Intent intent = getIntent();
		if(intent != null) {
			// Missing extras come back as null; GetUserid maps a null userid to "" but GetPwd
			// returns pwd unchanged.
			userid = intent.getStringExtra("userid");
			pwd = intent.getStringExtra("pwd");
			restart = intent.getStringExtra("restart");
			
			HallPackName = intent.getStringExtra("packageName");
			HallPayActivity = intent.getStringExtra("packageActivity");
			if(HallPackName  ==  null) HallPackName  = "";
			if(HallPayActivity  ==  null) HallPayActivity  = "";
			
			String paytype = intent.getStringExtra("paytype");
			if(paytype != null && paytype.equals("0"))
			{
				UseLibPay = false;
			}
		}
		// A restart extra that names a loadable class makes that class the game activity; an
		// unknown name or no extra falls back to this class.
		if(restart != null && !restart.equals("")) {
			try {
				gameactivity = Class.forName(restart);
			} catch (ClassNotFoundException e) {
				 gameactivity = getClass();
				e.printStackTrace();
			}
		}
		else  gameactivity = getClass();
		
		// Must run after gameactivity is set, because SetGameInfo reads its simple name.
		SetGameInfo(this);
	
		try {
			
			boolean supportsGingerbread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
			Class<?> pAClass = Class.forName(playerActivity[supportsGingerbread == false? 0 : 1]);
			
			Intent intent2 = new Intent( this, pAClass);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// All extras of the launching intent, including login and hall details, are forwarded
			// to the player activity.
			Bundle b = getIntent().getExtras();
			if(b != null)intent2.putExtras(b);
			startActivity(intent2);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finally {
			// Finishing in finally closes this launcher even when the player class can't be
			// loaded.
			finish();
		}
	}
	
	/**
	 * Does nothing once the package-named preference file has any entry. Otherwise, for each
	 * activity file that has entries, it copies Integer, Float and String values (other types are
	 * skipped) and commits. Because one editor is shared, a key found in both files ends up with
	 * the second file's value.
	 */
	protected static void copyPlayerPrefs(Context context, String[] playerActivities) {
		SharedPreferences targetPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if (targetPreferences.getAll().isEmpty()) {
			SharedPreferences.Editor editor = targetPreferences.edit();
			for (String activityClassName : playerActivities) {
				SharedPreferences sharedPreferences = context.getSharedPreferences(activityClassName, Context.MODE_PRIVATE);
				Map<String, ?> preferences = sharedPreferences.getAll();
				if (!preferences.isEmpty()) {
					for (Map.Entry<String, ?> entry : preferences.entrySet()) {
						Object value = entry.getValue();
						if (value.getClass() == Integer.class) {
							editor.putInt(entry.getKey(), (Integer) value);
						} else if (value.getClass() == Float.class) {
							editor.putFloat(entry.getKey(), (Float) value);
						} else if (value.getClass() == String.class) {
							editor.putString(entry.getKey(), (String) value);
						}
					}
					editor.commit();
				}
			}
		}
	}
	/**
	 * Pushes game id, sp, channel, version, hall flag and package name into Utils and sets its
	 * game string to package plus activity name, e.g. "com.garvelor.hallerqiw_1.CActivity" when no
	 * restart class was given.
	 */
	static void SetGameInfo(Activity act){
		
		Utils.versionMap.setGid(GAMEID);
		Utils.versionMap.setSp(Gamesp+"");
		Utils.versionMap.setQdid(CHANNELID);
		Utils.versionMap.setVer(GAMEVER);
		Utils.HALLFLAG = HALLFLAG;
		Utils.vGameId = VGAMEID;
		Utils.versionMap.setPname(act.getPackageName());
		
		Utils.SetGameString(act.getPackageName()+"."+gameactivity.getSimpleName());
	}
	public static void removeSplash()
	{
		Splash.VisibleView();
	}
	
	public static String GetUserid(){	
		return (userid==null)?"":userid; 
	}
	
	public static String GetPwd(){	return pwd;}
	
	public static String GetNick(){	return "";}
	
	public static int GetSp(){	return 0;}
	
	public static void SetUserid(String id){ userid = id;}
	
	public static void  SetPwd(String tmppwd){	pwd = tmppwd;}
	
	public static int GetShowReg(){return GameShowReg;}
	
	public static int GetShowLogo(){return GameShowLogo;}
	
	public static int GetGameSp(){return Gamesp;}
	
	/**
	 * Starts gameactivity with CLEAR_TOP, passing the stored userid and pwd, then ends the whole
	 * process with System.exit(0).
	 */
	public static void   ReStart(){
		
		Intent it = new Intent(UnityPlayer.currentActivity,gameactivity);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("userid", userid);
		it.putExtra("pwd", pwd);
		UnityPlayer.currentActivity.startActivity(it);
		
		System.exit(0);
	}
	/**
	 * With UseLibPay it fills a User_info and shows the payment layout. Otherwise it serialises
	 * the same fields, plus this app's package and activity, into a JSON-style string and sends it
	 * as the "info" extra, with type "pay", to the hall activity named by HallPackName and
	 * HallPayActivity; any failure to start that activity is ignored.
	 */
	public static  void  Luach_Input(final String objname, final String  callback, int uid, int sp, int gameid)
	{
		if(UseLibPay) {
			User_info user_info = new User_info();
			user_info.id = uid+"";
			user_info.gameid = gameid;
			user_info.objectName = objname;
			user_info.funName = callback;
			user_info.uname = userid;
			user_info.type =  PayFileType;
			user_info.sp = sp;
			Pay_LineraLayout.showPayLayout(UnityPlayer.currentActivity, user_info);
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ticks every 1000 ms for 3000 ms and keeps UseLibPay false during that window, so
				// a repeat call takes the hall branch; onFinish sets it back to true.
				new CountDownTimer(3000,1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						UseLibPay = false;
					}
					@Override
					public void onFinish() {
						UseLibPay = true;
					}
				}.start();
				
			}
		});
		}else
		{
			Map<String, String> user_data = new HashMap<String, String>();
			user_data.put("packageName",UnityPlayer.currentActivity.getPackageName());
			user_data.put("packageActivity",UnityPlayer.currentActivity.getPackageName()+"."+gameactivity.getSimpleName());
			user_data.put("id", uid+"");
			user_data.put("gameid", gameid+"");
			user_data.put("objectName", objname);
			user_data.put("funName", callback);
			user_data.put("uname", userid);
			user_data.put("type", PayFileType+"");
			user_data.put("sp", sp+"");
			
			String user_str = map2String(user_data);
			Log.e("user_str", user_str);
			Intent it = new Intent();
			it.putExtra("type", "pay");
			it.putExtra("info", user_str);
			try{
				ComponentName conn = new ComponentName(HallPackName, HallPayActivity);
				it.setComponent(conn);
				UnityPlayer.currentActivity.startActivity(it);
			}catch(Exception e){
			}
		}
	}
	/**
	 * Joins entries as "key":"value" pairs, comma-separated inside braces, in the map's iteration
	 * order. For example {id=7} gives {"id":"7"}, an empty map gives {}, and a null value is
	 * written as "null".
	 */
	static String map2String(Map<String, String> map) {
		String ret = "{";
		int i = 0;
		for(Map.Entry<String, String> entry : map.entrySet()) {
			if (i == 0)
				ret = ret + "\"" + entry.getKey() + "\":" + "\"" + entry.getValue()+"\"";
			else
				ret = ret + ",\"" + entry.getKey() + "\":" + "\"" + entry.getValue()+"\"";
			++i;
		}
		ret += "}";
		return ret;
	}
	public static void  Unity_Exit(){
	
		Utils.exitApp(UnityPlayer.currentActivity);
	}
	public static void SaveMsg2Sm(String title,String content)
	{
		Utils.save2Msg(UnityPlayer.currentActivity,title,content);
	}
	/**
	 * Deletes any file at View_Share.pathURL, then opens the share dialog only when none is
	 * already showing.
	 */
	public  static void CaptureScreenshot(String url)
	{
		File file = new File(View_Share.pathURL);
		if(file.exists())file.delete();
		if(View_Share.share_dialog==null||!View_Share.share_dialog.isShowing())
		{
			View_Share.showShareLayout(UnityPlayer.currentActivity,ShareUtils.Save2map(UnityPlayer.currentActivity,url));
		}
	}
	public static void ShowWeb(String url)
	{
		View_WebView.showWebLayout(UnityPlayer.currentActivity,url);
	}
	
}
