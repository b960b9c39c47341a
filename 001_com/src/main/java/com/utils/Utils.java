/*
 * Static helpers and app-wide state for a game-hall client. They cover request building, HTTP
 * posting, XML parsing and small UI tasks. A typical request builds a parameter map whose check
 * field is an MD5 of the concatenated values plus REGIST_KEY or tmpKey, sends it through sendPost
 * or requestPost, and parses the reply with a SAX handler. Each XMLtoPay* method re-reads and
 * fully re-parses payXML.xml from the app's files directory. The hall helpers read hallXML.xml and
 * usernumXML.xml through XMLtoAttrs. Static fields such as dm, VERSIONCODE, reCount and the
 * collection objects are shared by every caller, so dm must be assigned before setDialogFullScreen
 * runs.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.info.AndroidHall_Info;
import com.info.GameUserNUM_Info;
import com.info.ImageType_Info;
import com.info.Mobile_Pay_Object;
import com.info.Mobile_Pay_Object.Code_Info;
import com.info.Mobile_Pay_Object.DX_Collection_Info;
import com.info.Mobile_Pay_Object.KeyID_info;
import com.info.Mobile_Pay_Object.MM_Collection_Info;
import com.info.Mobile_Pay_Object.UN_Collection_Info;
import com.info.PayType_XML_info;
import com.info.Pay_XML_info;
import com.info.Tip_info;
import com.info.User_info;
import com.info.VersionInfo;
import com.info.VersionMap;
import com.pay.MainActivity;
import com.pay.R;
import com.thread.CheackVer_Post;
import com.thread.DownPayList_post_XML;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("SdCardPath")
public class Utils {

	/**
	 * Sent as "vcode" by getPayMap; as a static int it is 0 until something assigns it.
	 */
	public static int VERSIONCODE;

	/**
	 * When true, Log() writes every message at error level; setting it false silences all output
	 * that goes through Log().
	 */
	public static boolean LogOFF = true;

	/**
	 * Written by SetGameString and read by GetGameString; both calls log the value.
	 */
	public static String gameString = "";

	private class ActivityTools extends Activity {
		private Context context;

		public ActivityTools(Context context) {
			super();
			this.context = context;
		}

	}

	/**
	 * Read only by setDialogFullScreen, which needs it to be non-null. The width and height
	 * helpers use a local variable of the same name instead.
	 */
	public static DisplayMetrics dm;

	/**
	 * 升级获取XML地址
	 */
	public final static String[] CHEACKURL = {
			"http://hall.gamehall.example/game/update/update.php",
			"http://hall1.gamehall.example/game/update/update.php",
			"http://hall.gamehall.example/game/update/update.php",
			"http://hall1.gamehall.example/game/update/update.php" };

	/**
	 * SD卡根路径
	 */
	public static final String SDPath = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 下载路径
	 */
	public static final String laiyouxiPath = SDPath + "/" + "gamehall/";
	/**
	 * 用户登陆地址
	 */
	public final static String[] userInfoURL = {
			"http://hall1.gamehall.example/game/login/login.php",
			"http://hall.gamehall.example/game/login/login.php",
			"http://hall1.gamehall.example/game/login/login.php" };
	/**
	 * Appended to the concatenated fields before hashing in userInfo_Map, Check_user_Map,
	 * Check_regist_Map and getPayMap.
	 */
	public static final String REGIST_KEY = "YOUR_REGIST_KEY";

	/**
	 * Used in this class only as the hashing suffix in Pay_MM_Map.
	 */
	public static final String tmpKey = "YOUR_PAY_KEY";

	public static User_info user_info;

	public static String YinLian = "http://www.gamehall.example/Mobile/ChargeMobile/bankChargeStart20131115";

	public static final String SZF_URL = "http://www.gamehall.example/mobile/chargeMobile/szfnotify.html";
	/**
	 * 卡充值地址
	 */
	public static final String cardURL = "http://www.gamehall.example/mobile/chargeMobile/cardChargeOpr.html";
	/**
	 * 游戏列表地址
	 */
	public static final String GAMELIST_URL = "http://hall.gamehall.example/game/hall/listXML.xml";
	/**
	 * 充值方式列表地址
	 */
	public final static String[] PAYXMLURL = {
			"http://hall.gamehall.example/game/getimpinfo/getuserimp.php",
			"http://hall1.gamehall.example/game/getimpinfo/getuserimp.php",
			"http://hall.gamehall.example/game/getimpinfo/getuserimp.php",
			"http://hall1.gamehall.example/game/getimpinfo/getuserimp.php" };

	/**
	 * 充值信息存储
	 */
	public static Mobile_Pay_Object PAY_OBJECT = new Mobile_Pay_Object();

	/**
	 * 移动MM计费点
	 */
	public static MM_Collection_Info mm_Collection = new MM_Collection_Info();

	/**
	 * 联通计费点信息
	 */
	public static UN_Collection_Info un_Collection = new UN_Collection_Info();
	/**
	 * 电信计费点信息
	 */
	public static DX_Collection_Info dx_Collection = new DX_Collection_Info();

	public static final String alipayUrl = "http://www.gamehall.example/mobile/chargeMobile/alipayMobileNotify?uid=";

	/**
	 * Shared by sendPost and sendPostToList, with no timeouts set here; requestPost builds its own
	 * client with explicit timeouts instead.
	 */
	public static HttpClient hc = new DefaultHttpClient();

	public static boolean one = true;

	public static boolean HALLFLAG = true;

	/**
	 * 游戏ID
	 */
	public static int vGameId = 0;

	public static String IMEI = "";

	public static String providersName = "";

	public static ImageType_Info imageType_Info = new ImageType_Info();

	public static VersionMap versionMap = new VersionMap();

	public static String appName = "";

	/**
	 * Retry counter for reSetPayInfo, shared by the "pay" and "splash" paths and never reset in
	 * this class.
	 */
	public static int reCount = 0;

	/**
	 * 大厅：图片缓存
	 */
	public static ImageCache cache = new ImageCache();
	/**
	 * 大厅配置（兑换、活动开关，启动图，公告间隔）
	 */
	public static AndroidHall_Info androidhall_Info = new AndroidHall_Info();
	/**
	 * 大厅公告
	 */
	public static List<String> gonggaolist = new ArrayList<String>();
	/**
	 * 游戏配置版本
	 */
	public static String gameconfig_Info = "";
	/**
	 * 各游戏在线人数
	 */
	public static List<GameUserNUM_Info> gameUserNUM_Infos;
	/**
	 * 大厅充值方式类型
	 */
	public static int payType = 10001;

	public static int HAOYOUSETON = 0;

	public static int TUIJIANSETON = 0;
	/**
	 * 大厅网页地址（活动等）
	 */
	public static String WEB_URL = "";

	public static final String WEB_HUODONG = "http://www.gamehall.example/game/web/huodong.php";

	public static final String WEB_DUIHUAN = "http://www.gamehall.example/game/web/duihuan.php?sp=7";
	/**
	 * 短信验证码地址
	 */
	public static final String SMSURL = "http://www.gamehall.example/game/webtool/gamereg/sms.php";
	/**
	 * 大厅配置地址（保存为 hallXML.xml）
	 */
	public static final String HALLXML_URL = "http://hall.gamehall.example/game/hall/hallXML.xml";
	/**
	 * 在线人数地址
	 */
	public static final String USERNUM_URL = "http://hall.gamehall.example/game/hall/usernum.xml";
	/**
	 * 大厅安装包附带的游戏：assets/assName.apk
	 */
	public static String assName = "hallerqiw_1";
	/**
	 * 在线人数刷新开关
	 */
	public static boolean ousernumflag = true;
	/**
	 * 正在下载的游戏包名
	 */
	public static List<String> downloading = new ArrayList<String>();

	// 读取服务器数据
	public static String readInputStream(InputStream is) throws Exception {
		// Reads 1024-byte chunks until read() returns -1 and decodes each chunk as UTF-8 before
		// appending it.
		StringBuffer buffer = new StringBuffer("");
		int i = -1;
		byte[] b = new byte[1024];
		while (true) {
			i = is.read(b);
			if (i == -1)
				break;
			buffer.append(new String(b, 0, i, "utf-8"));
		}
		// The caller's stream is closed here, so it cannot be read again after this returns.
		is.close();
		return buffer.toString();

	}

	/**
	 * 访问服务器的方法
	 * 
	 * @throws Exception
	 * 
	 * **/

	public static String sendPostToList(String url) throws Exception {
		// Posts an empty UTF-8 form body through the shared client and returns the whole response
		// body as a string; network and IO exceptions propagate to the caller.
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = hc.execute(post);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static String sendPost(String url, Map<String, String> map)
			throws Exception {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Every map entry becomes a form pair; only the key is logged, never the value.
		Set<String> keys = map.keySet();
		for (String key : keys) {
			String value = map.get(key);
			Log("key=", key);
			pairs.add(new BasicNameValuePair(key, value));
		}
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		post.setEntity(entity);
		HttpResponse response = hc.execute(post);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/**
	 * 解析服务器端返回的XML
	 * 
	 * @param resultStr
	 *            服务器返回的XML字符串
	 * @return User_info返回的属性
	 */
	public static User_info XMLtoUserinfo(String resultStr) {
		// Starts from a fresh User_info so that any parse failure, which is only printed, still
		// returns a non-null object.
		User_info info = new User_info();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			UserXMLParser userHandler = new UserXMLParser();
			xmlReader.setContentHandler(userHandler);
			xmlReader.parse(new InputSource(new StringReader(resultStr)));
			// Replaces the default object with whatever the handler built while parsing the reply.
			info = userHandler.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 解析服务器端返回的更新XML
	 * 
	 * @param resultStr
	 *            服务器返回的XML字符串
	 * @return VersionInfo返回的属性
	 */
	public static VersionInfo XMLtoVersionInfo(String resultStr) {
		// As in XMLtoUserinfo, a parse failure returns a freshly constructed VersionInfo rather
		// than null.
		VersionInfo info = new VersionInfo();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			Update_XMLParser userHandler = new Update_XMLParser();
			xmlReader.setContentHandler(userHandler);
			xmlReader.parse(new InputSource(new StringReader(resultStr)));
			info = userHandler.get_Vinfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Parses a reply string, not the local file, with PayXMLParser; any failure yields an empty
	 * list.
	 */
	public static List<PayType_XML_info> PostToPayList(String resultStr) {
		List<PayType_XML_info> list = new ArrayList<PayType_XML_info>();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(new StringReader(resultStr)));
			list = payHandler.getLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析本地保存的充值XML
	 * 
	 * @param context
	 * @param payid
	 *            充值方式
	 * @return List<Pay_XML_info>
	 */
	public static List<Pay_XML_info> XMLtoPayinfoList(Context context,
			int payid) {
		// Returns an empty list when the file is missing or unreadable, or when payid is not one
		// of 1–7 or 11.
		List<Pay_XML_info> list = new ArrayList<Pay_XML_info>();
		// A missing file raises FileNotFoundException inside the try and falls through to the
		// empty result.
		File tmpFile = new File(context.getFilesDir() + "/payXML.xml");
		try (FileInputStream read = new FileInputStream(tmpFile)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(read));
			// Each id selects one handler list. For example, payid 5 returns getCard(), and payid
			// 8 matches no branch and returns the empty list.
			if (payid == 1) {
				list = payHandler.getCMCC();
			} else if (payid == 2) {
				list = payHandler.getUniCome();
			} else if (payid == 3) {
				list = payHandler.getAlipay();
			} else if (payid == 4) {
				list = payHandler.getPhone();
			} else if (payid == 5) {
				list = payHandler.getCard();
			} else if (payid == 6) {
				list = payHandler.getWpay();
			} else if (payid == 7) {
				list = payHandler.getYinlian();
			} else if (payid == 11) {
				list = payHandler.getDianXin();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Re-parses the whole payXML.xml on every call and returns the handler's getLists(), or an
	 * empty list on any failure.
	 */
	public static List<PayType_XML_info> XMLtoPayList(Context context) {
		List<PayType_XML_info> list = new ArrayList<PayType_XML_info>();
		File tmpFile = new File(context.getFilesDir() + "/payXML.xml");
		try (FileInputStream read = new FileInputStream(tmpFile)) {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(read));
			list = payHandler.getLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same parse as XMLtoPayList, returning the handler's key/id entries instead.
	 */
	public static List<KeyID_info> XMLtoPayKEY(Context context) {
		List<KeyID_info> list = new ArrayList<KeyID_info>();
		File tmpFile = new File(context.getFilesDir() + "/payXML.xml");
		try (FileInputStream read = new FileInputStream(tmpFile)) {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(read));
			list = payHandler.getKeyIDs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * type 1 selects getYDCode(), 2 selects getLTCode() and 11 selects getDXCode(); any other
	 * value returns an empty list.
	 */
	public static List<Code_Info> XMLtoPayCode(Context context, int type) {
		List<Code_Info> list = new ArrayList<Code_Info>();
		File tmpFile = new File(context.getFilesDir() + "/payXML.xml");
		try (FileInputStream read = new FileInputStream(tmpFile)) {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(read));
			if (type == 1) {
				list = payHandler.getYDCode();
			} else if (type == 2) {
				list = payHandler.getLTCode();
			} else if (type == 11) {
				list = payHandler.getDXCode();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A failed or missing parse returns a default Tip_info, never null.
	 */
	public static Tip_info XMLtoTip(Context context) {
		Tip_info tip_info = new Tip_info();
		File tmpFile = new File(context.getFilesDir() + "/payXML.xml");
		try (FileInputStream read = new FileInputStream(tmpFile)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			PayXMLParser payHandler = new PayXMLParser();
			xmlReader.setContentHandler(payHandler);
			xmlReader.parse(new InputSource(read));
			tip_info = payHandler.getTip();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tip_info;
	}

	/**
	 * httpClient方式Post上传
	 * 
	 * @param postParameters
	 * @param url
	 * @return 服务器返回内容，失败时为"NetError"
	 */
	public static String requestPost(List<NameValuePair> postParameters,
			String url) {
		// Unlike sendPost, this uses a fresh client per call and never throws. Any exception
		// becomes the string "NetError", so callers must compare the result against that value.
		BufferedReader in = null;
		String result = null;
		try {
			HttpClient client = new DefaultHttpClient();
			// 请求超时
			HttpParams connectionParams = client.getParams();
			// 5000 ms to connect and 35000 ms to wait for data; exceeding either lands in the
			// catch and yields "NetError".
			HttpConnectionParams.setConnectionTimeout(connectionParams, 5000);
			// 读取超时
			HttpConnectionParams.setSoTimeout(connectionParams, 35000);
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(
					postParameters, "utf-8");
			request.setEntity(formEntiry);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// Every line, including the last, gets the platform line separator, so a one-line
			// reply "ok" comes back as "ok" followed by a newline.
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			result = sb.toString();
		} catch (Exception e) {
			// The finally block still runs after this return and closes the reader if it was
			// opened.
			result = "NetError";
			return result;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * @param name
	 * @param pswd
	 * @return
	 * @Summary 登陆名，原始密码
	 */
	@SuppressLint("DefaultLocale")
	public static Map<String, String> userInfo_Map(String name, String pswd) {
		// pwd is the hex MD5 of the raw password plus REGIST_KEY. getMD5 already emits lowercase
		// hex, so these toLowerCase calls leave the hash unchanged.
		Map<String, String> map = new HashMap<String, String>();
		String pwd = getMD5(pswd + REGIST_KEY);
		pwd = pwd.toLowerCase();

		// The literals "0", "11" and "1" are the same values sent as sp, mach and screen, and the
		// name is lowercased both here and in uname. For example, name "Bob" hashes and sends
		// "bob".
		String ckey = name.toLowerCase() + "0" + pwd + "11" + "1" + REGIST_KEY;
		ckey = getMD5(ckey);
		ckey = ckey.toLowerCase();
		map.put("uname", name.toLowerCase());

		map.put("sp", "0");
		map.put("pwd", pwd);

		map.put("mach", "11");
		map.put("screen", "1");
		map.put("ckey", ckey.toLowerCase());
		return map;
	}

	/**
	 * Check_user_Map
	 * 
	 * @param userid
	 * @param sp
	 * @return
	 * @Summary 登陆名，sdktype
	 */
	@SuppressLint("DefaultLocale")
	public static Map<String, String> Check_user_Map(String userid, String sp) {
		Map<String, String> map = new HashMap<String, String>();
		// skey is MD5(userid + sp + REGIST_KEY); unlike userInfo_Map, the name is not lowercased.
		String skey = userid + sp;
		skey = getMD5(skey + REGIST_KEY);
		map.put("uname", userid);
		map.put("sp", sp);
		map.put("skey", skey);
		return map;
	}

	/**
	 * Check_regist_Map
	 * 
	 * @param userid
	 *            登陆名
	 * @param sp
	 * @param pwd
	 * @param sex
	 * @param headid
	 * @param nick
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static Map<String, String> Check_regist_Map(String userid, int sp,
			String pwd, int sex, int headid, String nick) {
		Map<String, String> map = new HashMap<String, String>();
		// 注册验证码
		String spwd = getMD5(pwd + REGIST_KEY);
		String skey = userid + sp + spwd + sex + headid;
		skey = getMD5(skey + REGIST_KEY);
		map.put("uname", userid);
		map.put("nick", nick);
		map.put("sp", sp + "");
		map.put("pwd", spwd);
		map.put("sex", sex + "");
		map.put("head", headid + "");
		map.put("skey", skey);
		return map;
	}

	/**
	 * @param uid
	 *            UID
	 * @param money
	 *            金额
	 * @param orderid
	 *            订单号
	 * @param vgameid
	 *            游戏ID
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static Map<String, String> Pay_MM_Map(String uid, int money,
			String orderid, int vgameid) {
		Map<String, String> map = new HashMap<String, String>();
		// The fields are joined without separators, with money written in decimal. For example,
		// uid "42", money 10, orderid "A1" and game 5 give "4210A15" followed by tmpKey.
		String key = getMD5(uid + money + orderid + vgameid + tmpKey);
		map.put("uid", uid);
		map.put("money", money + "");
		map.put("orderid", orderid);
		map.put("gameid", vgameid + "");
		map.put("key", key);
		return map;
	}

	/**
	 * 验证昵称
	 * 
	 * @param nick
	 * @return
	 */
	public static Map<String, String> Check_nick_Map(String nick) {
		// Only the nickname is sent; no check key is added.
		Map<String, String> map = new HashMap<String, String>();
		map.put("nick", nick);
		return map;
	}

	/**
	 * Returns "" for null or whitespace-only input without hashing, and also if MD5 is
	 * unavailable. Otherwise it returns 32 lowercase hex characters from the string's
	 * default-charset bytes.
	 */
	public static String getMD5(String str) {
		StringBuffer hexString = new StringBuffer();
		if (str != null && str.trim().length() != 0) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(str.getBytes());
				byte[] hash = md.digest();
				for (int i = 0; i < hash.length; i++) {
					// Bytes below 0x10 get a leading "0" so every byte takes two characters; for
					// example, 0x0a becomes "0a" rather than "a".
					if ((hash[i] & 0xff) < 0x10)
						hexString.append("0"
								+ Integer.toHexString((0xFF & hash[i])));
					else
						hexString.append(Integer.toHexString(0xFF & hash[i]));
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return hexString.toString();
	}

	// 验证邮箱
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			// The local part is runs of letters or digits, optionally followed by '-', '|' or '.',
			// and must end in a letter or digit before '@'. The domain is dot-terminated labels
			// that may contain single hyphens, then a final label of at least two letters. For
			// example, "a.b@x-y.com" matches; a null email throws inside the try and returns
			// false.
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Reads the current resources' metrics; the newly created DisplayMetrics is immediately
	 * replaced.
	 */
	public static int getwidthPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getheightPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * The index is floor(random × 4), that is 0 to 3 whatever the array length, so the array must
	 * hold at least four entries; CHEACKURL has exactly four.
	 */
	public static String Update_URL(String[] CHEACKURL) {
		int num = (int) (Math.random() * 4);
		return CHEACKURL[num];

	}

	/**
	 * The index ranges over 0 to length−2, so with the four PAYXMLURL entries the result is one of
	 * the first three.
	 */
	public static String pay_URL() {
		int num = (int) (Math.random() * (PAYXMLURL.length - 1));
		return PAYXMLURL[num];
	}

	/**
	 * Accepts exactly 11 digits: "1", then 3, 4, 5 or 8, then nine more digits. For example,
	 * "13812345678" matches, "17012345678" does not, and null returns false through the catch.
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			Pattern p = Pattern
					.compile("^1(([3][0123456789])|([4][0123456789])|([5][0123456789])|([8][0123456789]))[0-9]{8}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 重新请求信息
	 * 
	 * @param Type
	 */
	public static void reSetPayInfo(final Activity act, final String Type,
			final Handler handler, final Map<String, String> map) {
		// Posted to the UI thread because CountDownTimer schedules its callbacks on the thread
		// that creates it, which needs a Looper.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Counts down 1500 ms with 1000 ms ticks; onTick first fires as soon as the timer
				// starts, and each tick counts as one attempt.
				new CountDownTimer(1500, 1000) {

					@Override
					public void onFinish() {

					}

					@Override
					public void onTick(long millisUntilFinished) {
						// The counter is never reset here. Ticks that raise it to 1–4 start a new
						// request; from 5 on, "pay" only shows the failure toast and "splash" does
						// nothing.
						reCount++;
						// Any Type other than "pay" or "splash" only increments the shared
						// counter.
						if (Type.equals("pay")) {
							if (reCount < 5) {
								new DownPayList_post_XML(act, handler,
										pay_URL(), map).start();
							} else {
								Utils.Toast(act, "获取充值信息失败");
							}
						} else if (Type.equals("splash")) {
							if (reCount < 5) {
								new CheackVer_Post(handler,
										Update_URL(CHEACKURL), map).start();
							}
						}
					}

				}.start();
			}
		});
	}

	/**
	 * Writes a row with the phone number and message into the sent-SMS provider, then shows a
	 * toast. A failure before or during the insert is only printed, and the toast is then skipped.
	 */
	public static void save2Msg(Context reg, String phone, String message) {
		try {
			ContentValues values = new ContentValues();
			values.put("address", phone);
			values.put("body", message);
			reg.getContentResolver().insert(Uri.parse("content://sms/sent"),
					values);
			Toast.makeText(reg.getApplicationContext(), "账号已保存到短信", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a new short toast built by makeText. The returned Toast is a separate, empty instance,
	 * not the one on screen.
	 */
	public static Toast Toast(Context context, String info) {
		Toast toast = new Toast(context);
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		return toast;
	}

	/**
	 * Always returns a string: the file's lines joined without separators, "No File error " after
	 * creating an empty file when none existed, or the exception text, which is also toasted.
	 */
	public static String readFromFile(Context context) {

		File targetFile = new File(context.getFilesDir() + "/payXML.xml");
		String readedStr;
		try {
			readedStr = "";
			// Checks existence first so a missing file is created empty and later reads find it.
			if (targetFile.exists()) {
				InputStream in = new BufferedInputStream(new FileInputStream(
						targetFile));
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "UTF-8"));
				String tmp;
				while ((tmp = br.readLine()) != null) {
					readedStr += tmp;
				}
				br.close();
				in.close();
			} else {
				targetFile.createNewFile();
				readedStr = "No File error ";
			}

		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			readedStr = e.toString();
		}
		return readedStr;
	}

	/**
	 * Shows a full-screen translucent success dialog over the caller's dialog. The view with id
	 * dialog_pay_button_cancel, labelled "领取金币", closes both dialogs; the view with id
	 * dialog_pay_button_ok, labelled "继续充值", closes only this one.
	 */
	public static Dialog payDialog(Context context, final Dialog dialogs) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_pay);
		TextView jibaoInfo = (TextView) dialog.findViewById(R.id.dialog_pay_jin);
		jibaoInfo.setText("充值成功");
		TextView info = (TextView) dialog
				.findViewById(R.id.dialog_pay_info);
		info.setText("恭喜充值成功，请返回游戏保险柜领取.");
		Button ok = (Button) dialog.findViewById(R.id.dialog_pay_button_cancel);
		ok.setText("领取金币");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// cancel() rather than dismiss(), so any cancel listener on the caller's dialog
				// runs too.
				dialogs.cancel();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.dialog_pay_button_ok);
		cancel.setText("继续充值");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

		return dialog;
	}

	/**
	 * ckey covers uid, gameid, vgameid, sp, mach, type and the device id, in that order, followed
	 * by REGIST_KEY; vcode is sent but not covered by the hash.
	 */
	public static HashMap<String, String> getPayMap(Context context, String uid,
			String gameid, String vgameid, String sp, String mach, String type) {
		TelManager m = new TelManager(context);
		String imei = m.getDeviceId();
		HashMap<String, String> map = new HashMap<String, String>();
		// If getDeviceId returned null, concatenation would insert the text "null" into the hash
		// input, while the map would hold a null value.
		String ckey = uid + gameid + vgameid + sp + mach + type + imei;
		ckey = getMD5(ckey + REGIST_KEY);
		map.put("uid", uid);
		map.put("gameid", gameid);
		map.put("vgameid", vgameid);
		map.put("sp", sp);
		map.put("mach", mach);
		map.put("type", type);
		map.put("imei", imei);
		map.put("vcode", VERSIONCODE + "");
		map.put("ckey", ckey);

		return map;

	}

	/**
	 * Null or empty names return false at once. GET_UNINSTALLED_PACKAGES also matches packages
	 * that were uninstalled but kept their data.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sizes the dialog's window to the static dm; dm must be assigned first, or this throws
	 * NullPointerException.
	 */
	public static void setDialogFullScreen(Dialog dialog) {
		LayoutParams p = dialog.getWindow().getAttributes();
		p.width = dm.widthPixels;
		p.height = dm.heightPixels;
		dialog.getWindow().setAttributes(p);
	}

	public static void SetGameString(String str) {
		Utils.Log("SetGameString", str);
		gameString = str;
	}

	public static String GetGameString() {
		Utils.Log("GetGameString", gameString);
		return gameString;
	}

	/**
	 * Every message goes out at error level whenever LogOFF is true.
	 */
	public static void Log(String tag, String msg) {
		if (LogOFF) {
			Log.e(tag, msg);
		}
	}

	/**
	 * 获取文件MD5校验码
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileMD5(File file) {
		// Returns null for a path that is not a regular file, such as a missing file or a
		// directory, and for any read or digest error.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			// BigInteger drops leading zero digits. For example, a digest starting with bytes 00
			// 1f prints as 30 characters, which are then padded back to 32.
			String str = new BigInteger(1, digest.digest()).toString(16);
			try {
				if (str.length() < 32) {
					str = Utils.addZeroForNum(str, 32);
					return str;
				}
				return str;
			} catch (Exception e) {
				return str;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 字符串长度补足在前面补0
	 * 
	 * @param str
	 * @param strLength
	 * @return
	 */
	public static String addZeroForNum(String str, int strLength) {
		// Prepends one "0" per loop until the length reaches strLength; "7" with length 3 becomes
		// "007", and longer strings come back unchanged.
		int strLen = str.length();
		if (strLen < strLength) {
			while (strLen < strLength) {
				StringBuffer sb = new StringBuffer();
				sb.append("0").append(str);// 左补0
				str = sb.toString();
				strLen = str.length();
			}
		}
		return str;
	}

	/**
	 * 大厅：读取本地 XML 文件中名为 name 的节点的属性
	 */
	public static List<Map<String, String>> XMLtoAttrs(Context context,
			String file, String name) {
		// Walks the file in document order and turns each start tag named name into a map of its
		// attributes. Nested tags with that name each get their own entry. On an exception the
		// entries gathered so far are returned.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			FileInputStream read = new FileInputStream(context.getFilesDir()
					+ "/" + file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(read, "UTF-8");
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser
					.next()) {
				if (e == XmlPullParser.START_TAG && parser.getName().equals(name)) {
					Map<String, String> map = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						map.put(parser.getAttributeName(i),
								parser.getAttributeValue(i));
					}
					list.add(map);
				}
			}
			read.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 大厅配置 hallXML.xml 的 hall 节点
	 */
	public static AndroidHall_Info XMLtoinfo(Context context) {
		AndroidHall_Info info = new AndroidHall_Info();
		// With several hall nodes, each field keeps the value from the last one; with none, the
		// default AndroidHall_Info is returned.
		for (Map<String, String> hall : XMLtoAttrs(context, "hallXML.xml", "hall")) {
			info.dh = hall.get("dh");
			info.dj = hall.get("dj");
			info.hd = hall.get("hd");
			info.jq = hall.get("jq");
			info.loadimgURL = hall.get("loadimgURL");
			info.loadimgVER = hall.get("loadimgVER");
			// A missing or non-numeric time attribute makes Long.parseLong throw
			// NumberFormatException, which is not caught here.
			info.time = Long.parseLong(hall.get("time"));
		}
		return info;
	}

	/**
	 * 大厅公告 hallXML.xml 的 gg 节点
	 */
	public static List<String> XMLtoGGinfo(Context context) {
		List<String> list = new ArrayList<String>();
		// One entry per gg node, in file order; a node without msg adds null.
		for (Map<String, String> gg : XMLtoAttrs(context, "hallXML.xml", "gg")) {
			list.add(gg.get("msg"));
		}
		return list;
	}

	/**
	 * 游戏配置版本 hallXML.xml 的 gameconfig 节点
	 */
	public static String XMLtoGameCinfo(Context context) {
		String ver = "";
		// The ver of the last gameconfig node wins; the result is "" when there is none.
		for (Map<String, String> gc : XMLtoAttrs(context, "hallXML.xml", "gameconfig")) {
			ver = gc.get("ver");
		}
		return ver;
	}

	/**
	 * 在线人数 usernumXML.xml 的 game 节点
	 */
	public static List<GameUserNUM_Info> XMLtoUserNUMXML(Context context) {
		List<GameUserNUM_Info> list = new ArrayList<GameUserNUM_Info>();
		// Builds one GameUserNUM_Info per game node, keeping gid and gnum as strings.
		for (Map<String, String> game : XMLtoAttrs(context, "usernumXML.xml", "game")) {
			GameUserNUM_Info info = new GameUserNUM_Info();
			info.gid = game.get("gid");
			info.gnum = game.get("gnum");
			list.add(info);
		}
		return list;
	}

	public static String gameUserNUM_URL() {
		return USERNUM_URL;
	}

	/**
	 * 结束大厅启动的游戏进程
	 */
	public static void killGameAll(Context context) {
		// Requests a background kill for every running process whose name differs from this app's
		// package name.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo app : am
				.getRunningAppProcesses()) {
			if (!app.processName.equals(context.getPackageName())) {
				am.killBackgroundProcesses(app.processName);
			}
		}
	}

	/**
	 * 启动游戏，带上大厅账号和大厅充值界面（游戏的 CActivity 读取）
	 */
	public static void runApk(Context context, String packageName,
			String packageActivity, String uname, String upwd) {
		// Opens the given component explicitly. The extras pass the hall account and password as
		// given, plus this package and "com.activity.Activity_Hall" so the game can reach the
		// hall's pay screen, with paytype "0".
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, packageActivity));
		intent.putExtra("userid", uname);
		intent.putExtra("pwd", upwd);
		intent.putExtra("packageName", context.getPackageName());
		intent.putExtra("packageActivity", "com.activity.Activity_Hall");
		intent.putExtra("paytype", "0");
		// NEW_TASK lets a non-Activity context start the game. If the component is not installed,
		// startActivity throws, which is not caught here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 图片类型：jpg、png，其他为""
	 */
	public static String YNimg(String path) {
		// Checks the standard file signatures: FF D8 for JPEG and 0x89 followed by "PNG" for PNG.
		// A missing file or one shorter than the signature leaves the result "".
		String type = "";
		try {
			FileInputStream is = new FileInputStream(path);
			byte[] b = new byte[4];
			is.read(b);
			is.close();
			if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
				type = "jpg";
			} else if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
				type = "png";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 把 assets 里附带的游戏 assName.apk 复制到 files 并打开安装
	 */
	@SuppressWarnings("deprecation")
	public static void Install(Context context) {
		// Copies assets/assName.apk into the files directory in 1024-byte chunks, then asks the
		// system to open it with the APK MIME type.
		try {
			InputStream is = context.getAssets().open(assName + ".apk");
			// World-readable mode lets the package installer, running as another app, read the
			// copied file.
			FileOutputStream fos = context.openFileOutput(assName + ".apk",
					Context.MODE_WORLD_READABLE);
			byte[] b = new byte[1024];
			int len;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			fos.close();
			is.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir(),
					assName + ".apk")), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 短信验证码
	 */
	public static Map<String, String> sms_Map(Context context, String tel,
			String type) {
		// Sends only the phone number and type; no check key is added, and the context is not
		// used.
		Map<String, String> map = new HashMap<String, String>();
		map.put("tel", tel);
		map.put("type", type);
		return map;
	}

	/**
	 * 大厅图片缓存：同一资源只解码一次
	 */
	public static class ImageCache {
		/**
		 * Keyed by resource id; entries are never removed, so each decoded bitmap stays as long as
		 * this cache does.
		 */
		private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

		public Bitmap getBitmap(int resId, Context context) {
			Bitmap bitmap = bitmaps.get(resId);
			// decodeResource can return null for resources that are not bitmaps; that null is
			// stored, so such ids are decoded again on every call.
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				bitmaps.put(resId, bitmap);
			}
			return bitmap;
		}

		public Drawable getDrawable(int resId, Context context) {
			// Each call wraps the shared cached Bitmap in a new BitmapDrawable.
			return new BitmapDrawable(context.getResources(), getBitmap(resId, context));
		}
	}

	/**
	 * Builds the confirmation dialog on the UI thread, so callers on worker threads can use it.
	 */
	public static void exitApp(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
						activity);
				dialog.setTitle(appName);
				dialog.setMessage(R.string.unity_exit);
				dialog.setNeutralButton(R.string.unity_exit_yes,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Closes the login activity if one is recorded, then this
								// activity, then ends the whole process with System.exit(0).
								if(MainActivity.m_login!=null){
									MainActivity.m_login.finish();
								}
								activity.finish();
								System.exit(0);
							}
						});
				dialog.setNegativeButton(R.string.unity_exit_no,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Does nothing beyond the default dismissal, so the app keeps
								// running.
								return;

							}
						});
				dialog.show();

			}
		});

	}

}
