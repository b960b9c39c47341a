/*
 * Builds a full-screen startup view inside a dialog that cannot be cancelled. The view animates
 * logos and cycles a three-step loading caption, and when a check URL is configured it posts
 * version data to a server to decide whether an update is needed. Control runs from ShowSplash on
 * the UI thread into the constructor, which reads package info, sizes the payment images into
 * shared Utils fields, starts IndexThread and starts a CheackVer_Post request. Background threads
 * report back only through the one Handler, which updates the progress bar, parses the reply and
 * may open doNewVersionUpdate, whose buttons start DownApk and then install the downloaded APK.
 * The static fields falg, loadvoer, dialog_Splash and UnityActivity are shared with VisibleView,
 * which closes the dialog only while falg is true.
 */
package com.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.ImageType_Info;
import com.info.VersionInfo;
import com.info.VersionMap;
import com.braberia.MyProgressBar;
import com.thread.CheackVer_Post;
import com.thread.DownApk;
import com.utils.FileUtils;
import com.utils.MessageType;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开机画面类
 */
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class Splash extends LinearLayout {
	// Reassigned by ShowSplash on every call, so it holds only the most recent instance.
	private static Splash splash;
	// True means VisibleView may close the splash. It is set false while an update dialog is
	// pending or after a failed check, and set true after a clean check or after the skip button
	// is pressed before loading has finished.
	public static boolean falg = true;
	// Set true once VisibleView has run. It lets the skip button close the splash at once, because
	// the caller has already asked for it to be hidden.
	private static boolean loadvoer = false;
	Context context;
	private InputStream logo;
	private InputStream lyxlogo;
	// IndexThread sends each value from 0 to count-1 as the message code, and the handler shows a
	// caption only for codes 0, 1 and 2.
	private int count = 3;
	// These codes share one switch with the MessageType constants, so their values must not
	// collide with those constants.
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	private String packageName = "";
	// Path of the downloaded APK. apkPath sets it when a download starts, and the DOWNAPK_END case
	// reads it back.
	private String sdPath = "";
	private TextView loading_view, splash_title, versionName_TextView;
	private ImageView logoImgview;
	private ImageView lyx_logo;
	private MyProgressBar proBar;
	private Handler handler;
	
	private AssetManager assets = null;
	private String[] loadStrings = { "玩命加载中·  ", "玩命加载中·· ", "玩命加载中···" };
	private String versionName = "";
	List<ImageView> shan = new ArrayList<ImageView>();
	// The constructor loop reads indexes 0 to 8, so this array needs at least nine ids.
	int[] shanid = { R.id.logo_shan1, R.id.logo_shan2, R.id.logo_shan3,
			R.id.logo_shan4, R.id.logo_shan5, R.id.logo_shan6,
			R.id.logo_shan7, R.id.logo_shan8, R.id.logo_shan9, };

	// Static copy of the parsed server reply. It is replaced on each CHECK_VERSION_LOADING message
	// and read by the download and dialog code.
	public static VersionInfo versionInfo;

	
	// Parameters of the last version request, reused when a failed parse retries through
	// Utils.reSetPayInfo.
	private Map<String, String> hashMap;
	public static Dialog dialog_Splash;
	// Stays null until ShowSplash runs, and while it is null VisibleView does nothing.
	public static Activity UnityActivity;
	public static LinearLayout layout_2;

	/**
	 * 构造函数
	 *@param context
	 *@param map
	 */

	public Splash(Context context, VersionMap map) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.splash, this, true);
		this.context = context;
		((Activity)context).getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		packageName = context.getPackageName();
		
		
		//获取相关渠道包信息和版本信息，名字
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// VERSIONCODE is later sent as the vercode parameter. If the package lookup fails, the
			// old value remains and the version label stays empty.
			Utils.VERSIONCODE = pi.versionCode;
			versionName = pi.versionName;
			ApplicationInfo aInfo = context.getApplicationInfo();
			Utils.appName = (String) pm.getApplicationLabel(aInfo);
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		FileUtils.creatDir("根");
		loading_view = ((TextView) findViewById(R.id.Loading_view));
		proBar = ((MyProgressBar) findViewById(R.id.splash_proBar));
		logoImgview = ((ImageView) findViewById(R.id.splash_center_logo));
		lyx_logo = ((ImageView) findViewById(R.id.lyx_logo));
		splash_title = (TextView) findViewById(R.id.splash_top_textview);
		versionName_TextView = (TextView) findViewById(R.id.version_code);
		versionName_TextView.setText(versionName);
		Utils.imageType_Info = new ImageType_Info();
		Utils.dm = new DisplayMetrics();
		// The new DisplayMetrics is replaced at once by the resources' own instance.
		Utils.dm = context.getResources().getDisplayMetrics();
		// 屏幕宽度小于950时缩小支付图片尺寸
		if (Utils.dm.widthPixels < 950) {

			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_bg3).getWidth() / 2.2),
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_bg3).getHeight() / 2.2));
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_phone).getWidth() / 2.4),
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_phone).getHeight() / 2.4));

		} else {
			Utils.imageType_Info.pay_param = new AbsListView.LayoutParams(
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_bg3).getWidth() / 1.8),
					(int) (BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_bg3).getHeight() / 1.8));
			// Here the size uses integer division, so odd sizes round down; for example 301
			// becomes 150.
			Utils.imageType_Info.payitem_param = new AbsListView.LayoutParams(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_phone).getWidth() / 2,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.pay_phone).getHeight() / 2);
		}

		// -----------------------------------------------------------
		// 图标动画渲染
		assets = context.getAssets();
		try {
			// Any exception, including a missing asset, is only logged. In that case logo_width
			// and logo_height stay 0.
			logo = assets.open("logo.png");
			Drawable drawable = Drawable.createFromStream(logo, "logo");
			logoImgview.setImageDrawable(drawable);
			logo.close();
			logo_width = drawable.getIntrinsicWidth();
			logo_height = drawable.getIntrinsicHeight();
		} catch (Exception e) {
			Utils.Log("logo", e.toString());
		}
		// Only an IOException is caught for this asset, unlike the broader catch above.
		try {
			lyxlogo = assets.open("lyxlogo.png");
			Drawable lyxdrawable = Drawable.createFromStream(lyxlogo, "lyxlogo");
			lyx_logo.setImageDrawable(lyxdrawable);
			lyxlogo.close();
		} catch (IOException e) {
			Utils.Log("lyxlogo", e.toString());
		}
		// Each of the nine views gets its own random flicker, size and tilt.
		for (int i = 0; i < 9; i++) {
			ImageView iv = (ImageView) findViewById(shanid[i]);
			setFlickerAnimation(iv, i);
		}
		// -----------------------------------------------------------

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The handler is created inside the constructor, which ShowSplash runs on the UI
				// thread, so every case here may touch views directly.
				switch (msg.what) {
				case TYPE_0:
					loading_view.setText(loadStrings[0]);
					break;

				case TYPE_1:
					loading_view.setText(loadStrings[1]);
					break;

				case TYPE_2:
					loading_view.setText(loadStrings[2]);
					break;
				case MessageType.DOWNAPK_START:
					proBar.setEnabled(false);
					loading_view.setText("正在下载···");
					proBar.setText2("正在建立下载链接！");
					break;
				case MessageType.DOWNAPK_LODING:
					proBar.setProgress(msg.arg1);
					proBar.setText2("下载···" + msg.arg1 + "%");
					break;
				case MessageType.DOWNAPK_END:
					// If the server sent no md5, the file is installed without any check.
					// Otherwise its MD5 must match, or a toast appears and the update dialog opens
					// again with the same update type.
					String fiename = sdPath;
					File file = new File(fiename);
					if (null == versionInfo.md5 || versionInfo.md5.equals("")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(fiename)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					} else {
						if (Utils.getFileMD5(file).equals(versionInfo.md5)) {// 等于true的时候安装
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(fiename)),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						} else {
							Utils.Toast(context, "网络异常，请重新下载");
							doNewVersionUpdate(
									(Activity) context,
									Integer.parseInt(versionInfo.update));
						}

					}
					break;
				case MessageType.DOWNAPK_ERROR:
					proBar.setEnabled(true);
					break;
				// 正确接收。
				case MessageType.CHECK_VERSION_LOADING:
					proBar.setProgress(80);
					proBar.setText2("校验版本");
					// msg.obj is expected to be the raw reply string that Utils.XMLtoVersionInfo
					// parses.
					String resultStr = (String) msg.obj;
					versionInfo = new VersionInfo();
					try {
						versionInfo = Utils.XMLtoVersionInfo(resultStr);
						if (versionInfo.title != null
								&& !versionInfo.title.equals("")) {
							splash_title.setVisibility(View.VISIBLE);
							splash_title.setText(versionInfo.title);
							splash_title.setAnimation(AnimationUtils
									.loadAnimation(getContext(),
											R.anim.updown));
							// The retry counter is reset only when the reply carries a non-empty
							// title.
							Utils.reCount = 0;
						}
						// Update codes: 0 means no update, 1 opens the forced update-or-exit
						// dialog, and 2 opens the optional update-or-skip dialog. Any other
						// nonzero value only sets falg false.
						int IsUpdate = Integer.parseInt(versionInfo.update);

						//更新版本
						if (IsUpdate != 0) {						
							falg = false;
							doNewVersionUpdate((Activity) context, IsUpdate);
						} else {
							proBar.setEnabled(false);
							proBar.setProgress(100);
							proBar.setText2("检测完毕");
							falg = true;
						}

					} catch (Exception e) {

						// A parse or number error retries through Utils.reSetPayInfo up to five
						// times. The sixth failure sends CHECK_VERSION_EREEOR, which enables the
						// bar so the user can tap it to retry.
						if (Utils.reCount < 5) {
							Utils.reCount++;
							Utils.reSetPayInfo((Activity) context,
									"splash", this, hashMap);
						} else {
							sendEmptyMessage(MessageType.CHECK_VERSION_EREEOR); // 重试用完：提示点击重试
						}
					}
					break;
				case MessageType.CHECK_VERSION_START:
					proBar.setProgress(20);
					proBar.setText2("检测版本");
					break;
				case MessageType.CHECK_VERSION_END:
					proBar.setProgress(100);
					proBar.setText2("检测完毕");
					break;
				// 错误
				case MessageType.CHECK_VERSION_EREEOR:
					proBar.setEnabled(true);
					// Progress is held at 99 rather than 100 to mark the check as unfinished.
					proBar.setProgress(99);
					falg = false;
					proBar.setText2("校验错误，请点击重试");
					break;

				}
			}

		};

		// IndexThread uses the handler as soon as it starts, so it must start only after the
		// handler is assigned.
		IndexThread indexThread = new IndexThread();
		indexThread.start();

		// With no check URL, or when HALLFLAG is false, no request runs and the bar is hidden.
		// falg keeps its current value, so VisibleView can still close the splash.
		if (Utils.CHEACKURL == null || Utils.CHEACKURL.equals("")
				|| !Utils.HALLFLAG) {
			proBar.setVisibility(View.GONE);
		} else {
			hashMap = new HashMap<String, String>();
			hashMap = get_VMap(map.getGid(), map.getQdid(),
					map.getSp(), map.getVer(), Utils.VERSIONCODE + "",
					map.getPname());
			CheackVer_Post search = new CheackVer_Post(handler,
					Utils.Update_URL(Utils.CHEACKURL), hashMap);
			search.start();
		}

		// Tapping the bar repeats the request with freshly built parameters. The handler enables
		// the bar after errors and disables it once a check passes or a download starts.
		proBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hashMap = new HashMap<String, String>();
				hashMap = get_VMap(map.getGid(), map.getQdid(),
						map.getSp(), map.getVer(), Utils.VERSIONCODE + "",
						map.getPname());
				CheackVer_Post search = new CheackVer_Post(handler,
						Utils.Update_URL(Utils.CHEACKURL), hashMap);
				search.start();

			}
		});
	}

	
	// Builds the POST parameters; math is always "11" regardless of any value set on the
	// VersionMap.
	@SuppressLint("DefaultLocale")
	public static Map<String, String> get_VMap(String gid, String qdid,
			String sp, String ver, String vercode, String pname) {
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("gid", gid);
		hashMap.put("qdid", qdid);
		hashMap.put("sp", sp);
		hashMap.put("ver", ver);
		hashMap.put("vercode", vercode);
		hashMap.put("math", "11");
		hashMap.put("pname", pname);
		return hashMap;
	}



	/**
	 * 显示开机界面
	 * @param act
	 */
	public static void ShowSplash(final Activity act) {

		// The work is posted to the UI thread, so callers may use any thread. Utils.versionMap
		// must already be set, because setMath is called on it directly.
		act.runOnUiThread(new Runnable() {
			public void run() {
				
				VersionMap map = Utils.versionMap;
				map.setMath("11");
				map.setVercode(Utils.VERSIONCODE + "");
				map.setPname(act.getPackageName());
				splash = new Splash(act, map);
				dialog_Splash = new Dialog(act,
						R.style.DialogSplash);
				dialog_Splash.setCancelable(false);
				dialog_Splash.setContentView(splash);

				dialog_Splash.show();

				UnityActivity = act;
				// Utils.dm is assigned in the constructor, so it is normally non-null by this
				// point.
				if (Utils.dm != null) {
					Utils.setDialogFullScreen(dialog_Splash);
				}

			}

		});

	}

	// loadvoer is recorded even when falg keeps the dialog open, so a later skip press can close
	// the splash.
	public static void VisibleView() {
		if (UnityActivity != null) {
			loadvoer = true;
			UnityActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (falg) {
						if (dialog_Splash != null) {
							dialog_Splash.cancel();
						}
					}

				}
			});
		}
	}

	
	int logo_width, logo_height;

	// 开机画面关闭（离开窗口）后，加载文字的线程结束
	private volatile boolean showing = true;

	// Clearing showing ends the IndexThread loop; the field is volatile so the thread sees the
	// change.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		showing = false;
	}

	class IndexThread extends Thread {
		@Override
		public void run() {
			// Each pass sends codes 0, 1 and 2 half a second apart, so one full caption cycle
			// takes 1.5 s. showing is tested only between passes, so up to three more messages may
			// arrive after the view is detached.
			while (showing) {
				for (int i = 0; i < count; i++) {
					Message message = handler.obtainMessage();
					message.what = i;
					handler.sendMessage(message);
					SystemClock.sleep(500L);
				}
			}
		}
	}

	// 进行版本更新
	private void doNewVersionUpdate(final Activity act, int ispass) {

		// des is split on '+', with each piece on its own line. For example "fix A+fix B" becomes
		// the heading, then "fix A", then "fix B".
		StringBuffer sb = new StringBuffer();
		sb.append("更新内容：");
		String[] s1 = versionInfo.des.split("\\+");
		for (int i = 0; i < s1.length; i++) {
			sb.append("\r\n" + s1[i]);
		}
		Dialog dialog;
		// This dialog cannot be cancelled, and choosing exit finishes the activity and ends the
		// process.
		if (ispass == 1) {
			dialog = new AlertDialog.Builder(act)
					.setTitle("更新提示")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("猛击更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							proBar.setVisibility(View.VISIBLE);
							proBar.setText2("正在建立下载链接...");
							sdPath = apkPath();
							DownApk DownApk = new DownApk(handler,
									versionInfo.url, sdPath);
							DownApk.start();
						}
					})
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							act.finish();
							System.exit(0);
						}
					}).setCancelable(false).create();
			dialog.show();
		} else if (ispass == 2) {

			// No setCancelable call here, so this dialog keeps the builder's default.
			dialog = new AlertDialog.Builder(act)
					.setTitle("更新提示")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									proBar.setVisibility(View.VISIBLE);
									proBar.setText2("正在建立下载链接...");
									sdPath = apkPath();
									DownApk DownApk = new DownApk(handler,
											versionInfo.url, sdPath);
									DownApk.start();
								}
							})
					.setNegativeButton("飘过",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// If VisibleView has already run, the splash closes now.
									// Otherwise falg is set so that a later VisibleView call
									// closes it.
									if (loadvoer) {
										dialog_Splash.cancel();
									} else {
										falg = true;
									}

								}
							}).create();
			dialog.show();
		} else if (ispass == 0) {
			// Code 0 only hides the bar.
			proBar.setVisibility(View.INVISIBLE);// 屏幕的不可见
		}

	}

	// getName keeps only the last path element of md5 plus ".apk". For example, md5 "abc" gives
	// laiyouxiPath followed by "abc.apk".
	private String apkPath() {
		return Utils.laiyouxiPath
				+ new File(versionInfo.md5 + ".apk").getName();
	}

	/**
	 * 图标动画
	 * @param iv
	 * @param z
	 */
	private void setFlickerAnimation(ImageView iv, int z) {
		// Alpha fades from 1 to 0 over 800 to 1299 ms, reversing forever. Scale is a random factor
		// from 0.6 to 1.6, and rotation is 40 to 60 degrees about the view's center; both have
		// zero duration.
		AnimationSet set = new AnimationSet(true);

		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration((int) (500 * Math.random()) + 800);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		float math = (float) (Math.random() + 0.6);

		Animation ScaleAnimation = new ScaleAnimation(1, math, 1, math);
		ScaleAnimation.setDuration(0);

		Animation RotateAnimation = new RotateAnimation(0,
				(float) (40 + 20 * Math.random()), Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		RotateAnimation.setDuration(0);

		set.addAnimation(alphaAnimation);
		set.addAnimation(ScaleAnimation);
		set.addAnimation(RotateAnimation);
		iv.startAnimation(set);
	}

}
