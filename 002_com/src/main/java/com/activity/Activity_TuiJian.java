/*
 * Shows one category of games from the downloaded game list and lets the player start, update or
 * download each one, with per-row APK download progress. On creation it calls XmlUtils.updateXML2
 * and downloads the list XML; on success XmlUtils.updateXML3 runs, then setList parses
 * listXML.xml, picks the category by the static TYPE, sorts it and hands it to a CheckList thread.
 * The CheckList result becomes the adapter's list and starts the icon downloads. All worker
 * threads report through one main-thread Handler, and Utils.downloading is the shared set of names
 * being downloaded, read by both the adapter and downApk.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.info.DownBarInfo;
import com.info.GameUserNUM_Info;
import com.info.Game_info;
import com.thread.CheckList;
import com.thread.DownGameList_XML;
import com.thread.DownloadAPK;
import com.utils.FileUtils;
import com.utils.HttpDownloader;
import com.utils.ListXMLParser;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.Utils;
import com.utils.XmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 游戏列表 (推荐/麻将/扑克/休闲)
 */
@SuppressLint("HandlerLeak")
public class Activity_TuiJian extends Activity {

	/** 列表类型 1推荐 2麻将 4扑克 16休闲 */
	public static int TYPE = 1;

	private Handler handler;
	private LinearLayout tuijian_Bar;
	private TextView tuijian_text;
	private ListView tuijian_ListView;
	/**
	 * Starts empty so the adapter shows nothing until CHECKLIST_END replaces it; item clicks index
	 * into whichever list is current.
	 */
	private List<Game_info> list = new ArrayList<Game_info>();
	private TuiJian_Adapter adapter;
	/**
	 * One DownloadAPK instance is reused for every download this screen starts.
	 */
	private DownloadAPK downloadAPK = new DownloadAPK();
	/**
	 * Kept as a field so onDestroy unregisters the same instance onCreate registered.
	 */
	private MJReceiver mjReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		MyApplication.getInstance().addActivity(this);
		tuijian_Bar = (LinearLayout) findViewById(R.id.tuijian_Bar);
		tuijian_text = (TextView) findViewById(R.id.tuijian_text);
		tuijian_ListView = (ListView) findViewById(R.id.tuijian_ListView);
		adapter = new TuiJian_Adapter();
		tuijian_ListView.setAdapter(adapter);

		// Every worker thread started here posts to this Handler, so all view and list updates run
		// on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 开始下载游戏列表
				case MessageType.DOWNLISTXML_START:
					tuijian_text.setVisibility(View.GONE);
					tuijian_Bar.setVisibility(View.VISIBLE);
					break;
				// 游戏列表下载完成 保留原有排序
				case MessageType.DOWNLISTXML_END:
					// A failure here is only logged; setList still parses whatever listXML.xml
					// holds.
					try {
						XmlUtils.updateXML3(Activity_TuiJian.this, XmlUtils.list);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setList();
					break;
				// 游戏列表下载失败 点击重试
				case MessageType.DOWNLISTXML_ERROR:
					tuijian_Bar.setVisibility(View.GONE);
					tuijian_text.setVisibility(View.VISIBLE);
					tuijian_text.setText("游戏列表加载失败，点击重试");
					break;
				// 安装状态检查完成
				case MessageType.CHECKLIST_END:
					// The bar is hidden only after the install check, so it stays up through
					// download, parsing and checking.
					tuijian_Bar.setVisibility(View.GONE);
					// msg.obj is the sorted list CheckList was given; it replaces the field, then
					// icons for exactly these games are fetched.
					list = (List<Game_info>) msg.obj;
					adapter.notifyDataSetChanged();
					downIcon(list);
					break;
				// 图标下载完成
				case MessageType.DOWNIMAGE_END:
					adapter.notifyDataSetChanged();
					break;
				// 开始下载APK
				case MessageType.DOWNAPK_START: {
					// msg.obj is the row View handed to downloadAPK.Download, so progress is drawn
					// on that row.
					View v = (View) msg.obj;
					ProgressBar bar = (ProgressBar) v.findViewById(R.id.tuijian_item_Bar);
					bar.setProgress(0);
					bar.setVisibility(View.VISIBLE);
					((TextView) v.findViewById(R.id.tuijian_item_state)).setText("0%");
				}
					break;
				// 下载进度
				case MessageType.DOWNAPK_LODING: {
					// info.arg1 goes to both the bar and the label, so 37 shows as progress 37 and
					// the text "37%".
					DownBarInfo info = (DownBarInfo) msg.obj;
					((ProgressBar) info.v.findViewById(R.id.tuijian_item_Bar)).setProgress(info.arg1);
					((TextView) info.v.findViewById(R.id.tuijian_item_state)).setText(info.arg1 + "%");
				}
					break;
				// 下载完成 校验MD5后安装
				case MessageType.DOWNAPK_END: {
					DownBarInfo info = (DownBarInfo) msg.obj;
					// Clearing the mark lets the redraw below drop the "下载中" state and lets
					// downApk start this game again.
					Utils.downloading.remove(info.APKNAME);
					File file = new File(info.ApkSDpath);
					// A null or empty MD5 skips the check; otherwise the hashes must match by
					// String.equals, so a hash in a different letter case counts as a mismatch.
					if (null == info.MD5 || info.MD5.equals("")) {
						install(file);
					} else if (info.MD5.equals(Utils.getFileMD5(file))) {// 校验通过时安装
						install(file);
					} else {
						Utils.Toast(Activity_TuiJian.this, "网络异常，请重新下载");
					}
					adapter.notifyDataSetChanged();
				}
					break;
				// 下载失败
				case MessageType.DOWNAPK_ERROR: {
					DownBarInfo info = (DownBarInfo) msg.obj;
					// Clearing the mark lets the row show its normal state again and allows a
					// retry.
					Utils.downloading.remove(info.APKNAME);
					Utils.Toast(Activity_TuiJian.this, "下载失败，请检查网络");
					adapter.notifyDataSetChanged();
				}
					break;
				}
			}
		};

		// After a failed list download this text doubles as the retry button.
		tuijian_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downList();
			}
		});

		tuijian_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				// IS "yes" starts, "gengxin" asks; any other value, "bigeng" included, goes
				// straight to download.
				final Game_info info = list.get(position);
				if (info.IS.equals("yes")) {
					startGame(info);
				} else if (info.IS.equals("gengxin")) {
					// 可以更新：更新或直接开始
					new AlertDialog.Builder(getParent()).setTitle(info.name)
							.setMessage(info.update_rate)
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// v is the tapped row, captured so later progress messages can
									// update it after the dialog closes.
									downApk(info, v);
								}
							})
							.setNegativeButton("开始游戏", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startGame(info);
								}
							}).show();
				} else {
					// 未安装或版本过低
					downApk(info, v);
				}
			}
		});

		mjReceiver = new MJReceiver();
		registerReceiver(mjReceiver, new IntentFilter("MJReceiver"));
		downList();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so setList parses any existing listXML.xml
		// while downList is still running; if the file is missing the exception is only logged and
		// the list stays empty until DOWNLISTXML_END.
		super.onResume();
		// 安装后返回时重新检查
		setList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mjReceiver);
		super.onDestroy();
	}

	/** 下载游戏列表 (先记下原有排序) */
	private void downList() {
		try {
			// A failure here is only logged and the download still starts.
			XmlUtils.updateXML2(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new DownGameList_XML(handler, Utils.GAMELIST_URL, this).start();
	}

	/** 解析游戏列表 取出TYPE对应的游戏 按sort排序后检查安装状态 */
	private void setList() {
		try {
			// A new SAX parser on each call; the ListXMLParser getters then give one list per
			// category.
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			ListXMLParser listHandler = new ListXMLParser();
			xmlReader.setContentHandler(listHandler);
			xmlReader.parse(new InputSource(openFileInput("listXML.xml")));
			List<Game_info> games;
			// TYPE 2, 4 and 16 pick their own lists; any other value, 1 included, falls back to
			// getTuiJianList.
			if (TYPE == 2) {
				games = listHandler.getMajiangList();
			} else if (TYPE == 4) {
				games = listHandler.getPuKeList();
			} else if (TYPE == 16) {
				games = listHandler.getXiuXianList();
			} else {
				games = listHandler.getTuiJianList();
			}
			// Descending by sort: values 9, 3, 5 come out 9, 5, 3, and Collections.sort is stable
			// so equal values keep parser order.
			Collections.sort(games, new Comparator<Game_info>() {
				public int compare(Game_info a, Game_info b) {
					return b.sort - a.sort;
				}
			});
			// CheckList works on its own thread and answers with CHECKLIST_END.
			new CheckList(handler, this, games).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下载游戏图标到 gamehall/img */
	private void downIcon(final List<Game_info> games) {
		// Both directories are created before the thread starts so the target folder already
		// exists.
		new FileUtils().creatDir("根");
		new FileUtils().creatDir("图片");
		new Thread() {
			public void run() {
				HttpDownloader downloader = new HttpDownloader();
				// Icons download one after another and DOWNIMAGE_END is sent once after the last;
				// downFile's result is not checked, so it is sent even when some downloads fail.
				for (Game_info info : games) {
					downloader.downFile(info.icon_URL, "gamehall/img/", iconName(info));
				}
				handler.sendEmptyMessage(MessageType.DOWNIMAGE_END);
			}
		}.start();
	}

	private String iconName(Game_info info) {
		// Last path segment of the URL, e.g. a URL ending in /icons/a.png gives "a.png"; with no
		// '/' lastIndexOf returns -1 and the whole string is kept.
		return info.icon_URL.substring(info.icon_URL.lastIndexOf("/") + 1);
	}

	/** 下载游戏APK */
	private void downApk(Game_info info, View v) {
		// A second tap on a game that is already downloading only shows a toast.
		if (Utils.downloading.contains(info.apkPackageName)) {
			Utils.Toast(this, info.name + "正在下载中");
			return;
		}
		// Marked before the download starts so the adapter shows "下载中" on the next redraw.
		Utils.downloading.add(info.apkPackageName);
		new FileUtils().creatDir("根");
		// Saved under Utils.laiyouxiPath as the package name plus ".apk"; v travels with the
		// progress messages back to the handler.
		downloadAPK.Download(handler, info.apk_RUL, Utils.laiyouxiPath + info.apkPackageName + ".apk", v,
				info.apkPackageName, info.MD5);
	}

	/** 安装APK */
	private void install(File file) {
		// Hands the file to the system installer with ACTION_VIEW and the APK MIME type; onResume
		// then rechecks install state when the user comes back.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** 开始游戏 该游戏排到最前 */
	private void startGame(Game_info info) {
		try {
			// A failure recording the order is logged and the game still launches with the current
			// user's name and password.
			XmlUtils.updateXML(this, info.name, TYPE + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.runApk(this, info.apkPackageName, info.apk_PackageActivity, Utils.user_info.uname,
				Utils.user_info.upwd);
	}

	/** 在线人数 */
	private String getUserNum(int gid) {
		// gameUserNUM_Infos can still be null before the first count arrives; ids are compared as
		// strings, so gid 5 matches "5", and no match gives "0".
		if (Utils.gameUserNUM_Infos != null) {
			for (GameUserNUM_Info num : Utils.gameUserNUM_Infos) {
				if (num.gid.equals(gid + "")) {
					return num.gnum;
				}
			}
		}
		return "0";
	}

	/**
	 * Reads the outer list on every call, so notifyDataSetChanged after the list is replaced is
	 * enough to redraw.
	 */
	class TuiJian_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below, bar visibility included, is set on each call
			// to clear the previous game's state.
			if (null == convertView) {
				convertView = LayoutInflater.from(Activity_TuiJian.this).inflate(R.layout.tuijian_item, null);
			}
			Game_info info = list.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.tuijian_item_img);
			TextView name = (TextView) convertView.findViewById(R.id.tuijian_item_name);
			TextView num = (TextView) convertView.findViewById(R.id.tuijian_item_num);
			TextView state = (TextView) convertView.findViewById(R.id.tuijian_item_state);
			ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.tuijian_item_Bar);

			name.setText(info.name);
			num.setText("在线人数：" + getUserNum(info.id));
			// When no icon file is there yet, createFromPath gives null and the image is cleared.
			img.setImageDrawable(Drawable.createFromPath(Utils.laiyouxiPath + "img/" + iconName(info)));
			// A game in Utils.downloading shows the bar and "下载中" whatever its IS; otherwise IS
			// picks the label.
			if (Utils.downloading.contains(info.apkPackageName)) {
				bar.setVisibility(View.VISIBLE);
				state.setText("下载中");
			} else {
				bar.setVisibility(View.GONE);
				if (info.IS.equals("yes")) {
					state.setText("开始游戏");
				} else if (info.IS.equals("gengxin")) {
					state.setText("可更新");
				} else if (info.IS.equals("bigeng")) {
					state.setText("需更新");
				} else {
					state.setText("下载");
				}
			}
			return convertView;
		}
	}

	/** 列表切换/人数/排序变化 */
	public class MJReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "13615" sets TYPE from the listType extra and reloads, "13602" only redraws rows,
			// "13613" and "13614" reload; other values are ignored.
			String type = intent.getStringExtra("type");
			if (type.equals("13615")) {
				// TYPE is static, so the new category also applies to later instances of this
				// screen.
				TYPE = Integer.parseInt(intent.getStringExtra("listType"));
				setList();
			} else if (type.equals("13602")) {
				adapter.notifyDataSetChanged();
			} else if (type.equals("13613") || type.equals("13614")) {
				setList();
			}
		}
	}
}
