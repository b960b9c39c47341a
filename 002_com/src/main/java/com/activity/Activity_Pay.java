/*
 * Shows a grid of payment options downloaded from a server and sends the chosen option to one of
 * four paths: a broadcast, a carrier billing screen, an MM order or an AlixPay payment. onCreate
 * starts a DownPayList_post_XML thread with the handler, and the handler's messages drive the
 * progress bar, the retry text and the grid. When the download ends, the handler parses the key
 * IDs and pay codes into the static Utils collections, which the click handlers later read. initMM
 * must run before order(), because order() uses the static purchase instance that initMM assigns.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayType_Gridview_Adapter;
import com.info.AliCoin_info;
import com.info.Mobile_Pay_Object;
import com.info.PayType_XML_info;
import com.velvovio.PaymentActivity;
import com.pay.alipay.AlixPay;
import com.pay.mm.IAPHandler;
import com.pay.mm.IAPListener;
import com.garvelor.hallerqw.R;
import com.thread.DownPayList_post_XML;
import com.utils.MessageType;
import com.utils.MyApplication;
import com.utils.SIMCardInfo;
import com.utils.Utils;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class Activity_Pay extends Activity {

	private Handler handler;
	public static IAPListener iapListener;
	private IAPHandler iapHandler;
	private Activity activity;
	private LinearLayout center_bar;
	
	private TextView center_Pay_text;
	private GridView pay_GridViewType;
	private List<PayType_XML_info> list;

	// Static, so setAppInfo and init run at most once per process even if the activity is created
	// again; initMM sets it to true.
	static boolean isInit = false;
	private static Purchase purchase;// 全局MM基类
	// Holds the request parameters of the first list download; it is public and static, so other
	// classes can read the same map.
	public static HashMap<String, String> map;

	private TextView rmb;
	private TextView body;
	private TextView subject;
	private TextView ZHIFU,Info;
	private TextView ct;
	private String type;
	private SIMCardInfo sim;
	private AlixPay alixPay;

	private PayType_Gridview_Adapter pay2_Gridview_Adapter;

	//key
	private List<Mobile_Pay_Object.KeyID_info> keyid_infos;
	//联通短代的
	private List<Mobile_Pay_Object.Code_Info>LT_Code;
	//移动MM的
	private List<Mobile_Pay_Object.Code_Info>YD_Code;
	//电信
	private List<Mobile_Pay_Object.Code_Info>DX_Code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_paytype);
		MyApplication.getInstance().addActivity(this);
		activity = this;
		center_Pay_text = (TextView) findViewById(R.id.center_Pay_text);
		center_bar = (LinearLayout) findViewById(R.id.center_Pay_Bar);
		try {
			sim = new SIMCardInfo(activity);
			Utils.providersName = sim.getProvidersName();
		} catch (Exception e1) {
			Utils.providersName = "";
		}

		// Runs on the main thread, so the download thread can report its progress here and the
		// views can be updated safely.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageType.DOWNPAYLISTXML_START: {
					center_Pay_text.setEnabled(false);
					center_bar.setVisibility(View.VISIBLE);
				}
					break;
				case MessageType.DOWNPAYLISTXML_END: {
					// Type codes 1, 2 and 11 select the MM, carrier-billing and telecom entries in
					// the downloaded XML, matching the three code lists above.
					keyid_infos = Utils.XMLtoPayKEY(activity);
					YD_Code = Utils.XMLtoPayCode(activity, 1);
					LT_Code = Utils.XMLtoPayCode(activity, 2);
					DX_Code = Utils.XMLtoPayCode(activity, 11);
					// Each setter is wrapped on its own, so a short or missing list for one
					// carrier does not stop the others or the grid from loading.
					try {
						setKeyID(keyid_infos);
					} catch (Exception e) {
						System.out.println("KEYID_ERROR");

					}
					try {
						setCode(YD_Code);
					} catch (Exception e) {
						System.out.println("YD_Code_ERROR");
					}
					try {
						setCode(LT_Code);
					} catch (Exception e) {
						System.out.println("LT_Code_ERROR");
					}
					try {
						setCode(DX_Code);
					} catch (Exception e) {
						System.out.println("DX_Code_ERROR");
					}
					list = Utils.XMLtoPayList(activity);
					// A null list keeps the progress bar visible and enables no retry, so the
					// screen stays in its loading state.
					if(list==null){
						center_bar.setVisibility(View.VISIBLE);
						
					}else{
						initMM();
					center_bar.setVisibility(View.GONE);
					pay2_Gridview_Adapter = new PayType_Gridview_Adapter(list,
							activity);
					pay_GridViewType.setAdapter(pay2_Gridview_Adapter);
					}
				}
					break;
				case MessageType.DOWNPAYLISTXML_ERROR: {
					center_bar.setVisibility(View.GONE);
					center_Pay_text.setEnabled(true);
					center_Pay_text.setTextColor(Color.YELLOW);
					center_Pay_text.setText("获取列表失败，点击重试");
					Utils.Toast(activity, "无法连接服务器，请重试");
				}
					break;
				case MessageType.CHECK_PAYVER_START:{
					center_Pay_text.setEnabled(false);
					center_bar.setVisibility(View.VISIBLE);
				}
					break;
				case MessageType.CHECK_PAYVER_END: {
					center_bar.setVisibility(View.GONE);
				}
					break;

				case MessageType.CHECK_PAYVER_ERROR: {
					center_Pay_text.setEnabled(true);
					center_Pay_text.setTextColor(Color.YELLOW);
					center_Pay_text.setText("获取列表失败，点击重试");
					Utils.Toast(activity, "无法连接服务器，请重试");
				}
					break;
				default:
					break;
				}

			}
		};
		
		
		// Disabled until a download error enables it, so a tap can only start a retry download
		// after a failure.
		center_Pay_text.setEnabled(false);
		center_Pay_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DownPayList_post_XML(activity, handler, Utils.pay_URL(), Utils
						.getPayMap(activity, Utils.user_info.id, "0", "0", "7",
								"11", Utils.payType + "")).start();
			}
		});
		
		
		pay_GridViewType = (GridView) findViewById(R.id.window_Center_GridView2);
		pay_GridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZHIFU = (TextView) view.findViewById(R.id.pay_gridview2_item_ZHIFU);
				Info = (TextView) view.findViewById(R.id.pay_gridview2_item_info);
				rmb = (TextView) view.findViewById(R.id.pay_gridview2_item_Rmb);
				body = (TextView) view.findViewById(R.id.pay_gridview2_item_Info_s);
				subject = (TextView) view.findViewById(R.id.pay_gridview2_item_Info_s);
				ct = (TextView) view.findViewById(R.id.pay_gridview2_item_gv);
				type = ZHIFU.getText().toString();
				// Defaults to 4 when the item has no value. With cts = 4, yushu(2)&4 = 3&4 = 0 and
				// yushu(1)&4 = 1&4 = 0, but yushu(3)&4 = 7&4 = 4, so only the AlixPay branch can
				// match.
				int cts = 4;
				if (!ct.getText().toString().equals("")){
					cts = Integer.parseInt(ct.getText().toString());
				}
				int typeCode = Integer.parseInt(type);
				// Codes below 50 are passed to the hall by broadcast. Codes above 50 go to a
				// payment path. A code of exactly 50 matches neither branch.
				if (typeCode < 50) {
					String infos = Info.getText().toString();
					Intent intent = new Intent("gameHall");
					intent.putExtra("type", "13549");
					intent.putExtra("payType", type);
					intent.putExtra("payName", infos);
					sendBroadcast(intent);
				} else if (typeCode > 50) {
					// The carrier is chosen by comparing Utils.providersName, which was read from
					// the SIM, with a fixed carrier name. The bitmask from the item must also
					// allow the path.
					if (Utils.providersName.equals("中国联通")
							&& (yushu(2) & cts) > 0) {//联通支付
						if (Utils.user_info.gameid != 0){
							Utils.user_info.gameid = 0;
						}
						Intent intent = new Intent(activity, PaymentActivity.class);
						Bundle goodBundle = new Bundle();
						goodBundle.putCharSequence("softcode", Utils.un_Collection.gamecode);
						goodBundle.putCharSequence("keys", Utils.un_Collection.keys);
						goodBundle.putCharSequence("company", Utils.un_Collection.company);
						goodBundle.putCharSequence("customer", Utils.user_info.id);
						goodBundle.putCharSequence("softgood", "同城乐" + rmb.getText().toString() + "元乐豆");
						// Appends two zeros as text, so a price of "10" is sent as "1000".
						goodBundle.putCharSequence("money",rmb.getText().toString() + "00");
						goodBundle.putCharSequence("gamename", Utils.un_Collection.gamename);
						goodBundle.putCharSequence("softserver", Utils.user_info.gameid + "");
						goodBundle.putCharSequence("playername", "");
						intent.putExtras(goodBundle);
						// The request code works out to 10010.
						startActivityForResult(intent, 10*1000 + 10);
					}else if (Utils.providersName.equals("中国移动") && (yushu(1) & cts) > 0) {//移动支付
						// Only the prices 5, 10 and 30 map to MM codes C2, C3 and C4. Any other
						// price on this path starts no order.
						if (rmb.getText().equals("5")) {
							order(getApplicationContext(), Utils.mm_Collection.C2);
						} else if (rmb.getText().equals("10")) {
							order(activity, Utils.mm_Collection.C3);
						} else if (rmb.getText().equals("30")) {
							System.out.println(Utils.mm_Collection.C4);
							order(getApplicationContext(), Utils.mm_Collection.C4);
						}
					} else if ((yushu(3) & cts) > 0){//支付宝
						AliCoin_info coin_info = new AliCoin_info();
						coin_info.rmb = rmb.getText().toString();
						coin_info.body = body.getText().toString();
						coin_info.subject = subject.getText().toString();
						alixPay = new AlixPay(activity, coin_info, Utils.user_info);
						alixPay.pay();
					}else{//其他支付
						Toast.makeText(activity, "暂不支持您手机支付", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		Utils.user_info.type = Utils.payType;
		map = new HashMap<String, String>();
		map = Utils.getPayMap(activity, Utils.user_info.id, "0", "0", "7",
				"11", Utils.user_info.type + "");
		new DownPayList_post_XML(activity, handler, Utils.pay_URL(), map).start();

	}

	// Only builds the dialog (spinner, not cancelable); the caller has to call show() on it.
	public ProgressDialog showPD(String message) {
		ProgressDialog mypDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage(message);
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(false);
		return mypDialog;
	}

	/**
	 * 调用支付(MM)
	 * 
	 * @param context
	 * @param paycode
	 */
	public static void order(Context context, String paycode) {
		// Packs the user id, a 0, the IMEI and 58 with "k" between them; for example, id "123"
		// gives "123k0k<IMEI>k58".
		String data = Utils.user_info.id + "k" + 0 + "k" + Utils.IMEI + "k"
				+ 58;
		try {
			// If initMM never assigned purchase, the resulting exception is caught here and
			// printed, and no order is placed.
			purchase.order(context, paycode, 1, data, false, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Goes through every entry and routes it by TYPE into the MM, carrier or telecom collection. A
	// later entry of the same TYPE overwrites an earlier one.
	public void setKeyID(List<Mobile_Pay_Object.KeyID_info> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).TYPE.equals("1")) {
				Utils.mm_Collection.APPID = list.get(i).AID;
				Utils.mm_Collection.APPKEY = list.get(i).AKEY;
			} else if (list.get(i).TYPE.equals("2")) {
				Utils.un_Collection.gamecode = list.get(i).AID;
				Utils.un_Collection.keys = list.get(i).AKEY;
				Utils.un_Collection.company = "示例游戏工作室";
				Utils.un_Collection.gamename = list.get(i).GNAME;
			} else if(list.get(i).TYPE.equals("11")){
				Utils.dx_Collection.CHANNELID = list.get(i).CID;
			}
				
		}
	}

	// The TYPE of the first entry decides the collection. Entries 0 to 3 fill C1 to C4, so at
	// least four entries are required, or an index exception reaches the caller's catch. A null or
	// empty CODE keeps the value that was already set.
	public void setCode(List<Mobile_Pay_Object.Code_Info> list) {
		if (list.get(0).TYPE.equals("1")) {
			if (list.get(0).CODE != null && !list.get(0).CODE.equals("")) {
				Utils.mm_Collection.C1 = list.get(0).CODE;
			}
			if (list.get(1).CODE != null && !list.get(1).CODE.equals("")) {
				Utils.mm_Collection.C2 = list.get(1).CODE;
			}
			if (list.get(2).CODE != null && !list.get(2).CODE.equals("")) {
				Utils.mm_Collection.C3 = list.get(2).CODE;
			}
			if (list.get(3).CODE != null && !list.get(3).CODE.equals("")) {
				Utils.mm_Collection.C4 = list.get(3).CODE;
			}
		} else if (list.get(0).TYPE.equals("2")) {

		} else if (list.get(0).TYPE.equals("11")) {
			if (list.get(0).CODE != null && !list.get(0).CODE.equals("")) {
				Utils.dx_Collection.C1 = list.get(0).CODE;
			}
			if (list.get(1).CODE != null && !list.get(1).CODE.equals("")) {
				Utils.dx_Collection.C2 = list.get(1).CODE;
			}
			if (list.get(2).CODE != null && !list.get(2).CODE.equals("")) {
				Utils.dx_Collection.C3 = list.get(2).CODE;
			}
			if (list.get(3).CODE != null && !list.get(3).CODE.equals("")) {
				Utils.dx_Collection.C4 = list.get(3).CODE;
			}
		}

	}

	/** MM初始化登陆 */
	public void initMM() {
		// MM setup runs only for one carrier name. On other SIMs, purchase and iapListener keep
		// their earlier values, which may be null.
		if (Utils.providersName.equals("中国移动")) {
			// A new handler and listener are created on each call, but they are registered with
			// purchase.init only the first time, while isInit is false.
			iapHandler = new IAPHandler(activity);
			iapListener = new IAPListener(activity, iapHandler);
			purchase = Purchase.getInstance();
			try { // appid和appkey在purchase.setAppInfo设置进去
				if (!isInit) {
					purchase.setAppInfo(Utils.mm_Collection.APPID,Utils.mm_Collection.APPKEY);
					purchase.init(activity, iapListener);
					isInit = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

	}

	
	// Returns 2^x - 1, a mask of the low x bits: x=1 gives 1, x=2 gives 3, x=3 gives 7. The click
	// handler ANDs this mask with the item's value.
	public int yushu(int x) {
		double d = Math.pow(2, x);
		int i = (int) d;
		return i-1;
	}

	/**
	 * 支付回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	/** 屏蔽掉返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back sends the hall a broadcast with type "13572" and returns false. Every other key
		// returns true and is treated as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = false;
			Intent intent = new Intent("gameHall");
			intent.putExtra("type", "13572");
			sendBroadcast(intent);
			
		}
		return flag;
	}

}
