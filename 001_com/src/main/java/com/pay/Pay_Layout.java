/*
 * Builds the payment-method grid shown inside the payment dialog, then routes a tapped entry
 * either back to the dialog's handler or straight to a carrier or AlixPay payment. The constructor
 * reads the key and code lists through Utils and copies them into the static Utils collections
 * with setKeyID and setCode. It then loads the pay-type list; if that list is null it schedules a
 * re-download with reSetPayInfo and returns before any view is wired. Otherwise it sends the tip
 * text to the handler, fills the grid, records which pay types the list offers, and sets up
 * Purchase once per process through the static isInit flag. The static order method depends on the
 * purchase field set there.
 */
package com.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayType_Gridview_Adapter;
import com.info.Mobile_Pay_Object;
import com.info.PayType_XML_info;
import com.info.Tip_info;
import com.velvovio.PaymentActivity;
import com.pay.alipay.AlixPay;
import com.pay.mm.IAPHandler;
import com.pay.mm.IAPListener;
import com.thread.DownPayList_post_XML;
import com.utils.MessageType;
import com.utils.Utils;

import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

@SuppressLint({ "ViewConstructor", "CutPasteId" })
public class Pay_Layout extends LinearLayout {
	/**
	 * 获取运营商信息
	 */
	private String providersName = Utils.providersName;

	/**
	 * 是否支持 支付宝 Alipay_PayType_type=3
	 */
	private int alipaySupport = -1;

	/**
	 * 是否支持 移动 PayType_type=1
	 */
	private int cmccSupport = -1;

	/**
	 * 是否支持 联通 PayType_type=2
	 */
	private int unicomSupport = -1;

	/**
	 * 充值参数
	 */
	private List<Mobile_Pay_Object.KeyID_info> keyid_infos;

	// Per-carrier code lists read with type 1, 2 and 11; setCode copies their entries into the
	// static Utils collections.
	private List<Mobile_Pay_Object.Code_Info> YD_Code;
	private List<Mobile_Pay_Object.Code_Info> LT_Code;
	private List<Mobile_Pay_Object.Code_Info> DX_Code;

	/**
	 * 充值类型
	 */
	private List<PayType_XML_info> list;

	/**
	 * GridView
	 */
	private GridView pay_GridViewType;
	private PayType_Gridview_Adapter pay2_Gridview_Adapter;

	/**
	 * 快速支付
	 */
	private TextView kuaisu_pay_text;

	private Tip_info tip_info;

	// Static, so Purchase.setAppInfo and init run at most once for the process even when several
	// Pay_Layout instances are built.
	static boolean isInit = false;

	// Request code passed to startActivityForResult when launching PaymentActivity; the hosting
	// Activity sees it in its result callback.
	public final static int SDK_DATA_REQ = 1000;
	// Static so that order, a static method, can reach the listener and Purchase instance created
	// by the constructor.
	public static IAPHandler iapHandler;
	public static IAPListener iapListener;
	public static Purchase purchase;

	public Pay_Layout(Context context, Handler handler) {
		super(context);
		/**
		 * 初始化布局
		 */
		LayoutInflater.from(context).inflate(R.layout.view_paytype, this, true);

		// Type numbers 1, 2 and 11 select the code lists; they match the TYPE strings that
		// setKeyID and setCode test for.
		keyid_infos = Utils.XMLtoPayKEY(context);
		YD_Code = Utils.XMLtoPayCode(context, 1);
		LT_Code = Utils.XMLtoPayCode(context, 2);
		DX_Code = Utils.XMLtoPayCode(context, 11);

		// All four calls share one try, so an exception in any of them, such as a code list with
		// fewer than four entries, silently skips the calls after it.
		try {
			setKeyID(keyid_infos);
			setCode(YD_Code);
			setCode(DX_Code);
			setCode(LT_Code);
		} catch (Exception e) {
		}
		// A null list means the pay-type data is not available yet: reSetPayInfo starts a new
		// download and the progress bar is shown. The dialog's handler builds a fresh Pay_Layout
		// when that download ends, so this instance stays empty.
		list = Utils.XMLtoPayList(context);
		if (list == null) {
			reSetPayInfo((Activity) context);
			Pay_LineraLayout.center_bar.setVisibility(VISIBLE);
			// 充值信息未加载，等待重新下载后再构建
			return;
		}

		tip_info = Utils.XMLtoTip(context);
		kuaisu_pay_text = (TextView) findViewById(R.id.kuaisu_pay_text);
		kuaisu_pay_text.setText(tip_info.t1);
		// The second tip string goes to the dialog's handler as SETTIP, which writes it into the
		// dialog's bottom text.
		Message msg = handler.obtainMessage();
		msg.obj = tip_info.t2;
		msg.what = MessageType.SETTIP;
		handler.sendMessage(msg);

		// GridView充值方式选择
		pay_GridViewType = (GridView) findViewById(R.id.window_Center_GridView2);
		pay2_Gridview_Adapter = new PayType_Gridview_Adapter(list, context);
		pay_GridViewType.setAdapter(pay2_Gridview_Adapter);

		// 判断充值点支持方式
		for (int i = 0; i < list.size(); i++) {

			// Support flags only move from -1 to 1; a type absent from the list leaves its flag at
			// -1 and blocks that branch in the click handler.
			if (list.get(i).type == 1) {
				cmccSupport = 1;
			}
			if (list.get(i).type == 2) {
				unicomSupport = 1;
			}
			if (list.get(i).type == 3) {
				alipaySupport = 1;
			}
			// This check sits inside the loop, so it can run on every later entry once cmccSupport is 1. The
			// isInit guard is what keeps setAppInfo and init to a single call.
			if (cmccSupport == 1 && providersName.equals("中国移动")) {
				iapHandler = new IAPHandler(context);
				iapListener = new IAPListener(context, iapHandler);
				purchase = Purchase.getInstance();
				try {
					if (isInit == false) {
						purchase.setAppInfo(Utils.mm_Collection.APPID, Utils.mm_Collection.APPKEY);
						purchase.init(context, iapListener);
						isInit = true;

					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		/**
		 * 调用支付
		 */
		pay_GridViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				payTypeText = (TextView) arg1.findViewById(R.id.pay_gridview2_item_ZHIFU);
				Info = (TextView) arg1.findViewById(R.id.pay_gridview2_item_info);
				amountText = (TextView) arg1.findViewById(R.id.pay_gridview2_item_Rmb);
				body = (TextView) arg1.findViewById(R.id.pay_gridview2_item_Info_s);
				subject = (TextView) arg1.findViewById(R.id.pay_gridview2_item_Info_s);
				countText = (TextView) arg1.findViewById(R.id.pay_gridview2_item_gv);
				
				type = payTypeText.getText().toString();
				
				// Default bitmask when the count cell is empty. Against yushu it passes only the
				// AlixPay test: 4 & 7 = 4, while 4 & 1 and 4 & 3 are 0.
				int cts = 4;
				
				if (!countText.getText().toString().equals("")) {
					cts = Integer.parseInt(countText.getText().toString());
				}
				// A non-numeric type text throws here. Types below 50 go to the dialog and types
				// above 50 pay directly; exactly 50 matches neither branch, so the tap does
				// nothing.
				int payType = Integer.parseInt(type);
				
				if (payType < 50) {
					
					String infos = Info.getText().toString();
					Message msg = handler.obtainMessage();
					msg.arg1 = payType;
					msg.obj = infos;
					msg.what = MessageType.PAY_TYPE_MESSAGE;
					handler.sendMessage(msg);
				} else if (payType > 50) {

					// Each direct branch needs the SIM provider name, the support flag and a bit
					// in cts. With cts = 2, 2 & yushu(2) = 2 passes this test, while 2 & yushu(1)
					// = 0 fails the next one.
					if (providersName.equals("中国联通") && unicomSupport == 1 && (yushu(2) & cts) > 0) {

						Intent intent = new Intent(context, PaymentActivity.class);

						// The bundle carries the Utils.un_Collection values filled by setKeyID
						// plus the amount text. The price appends "00" to the amount, so "10"
						// becomes "1000".
						Bundle goodBundle = new Bundle();
						goodBundle.putCharSequence("softcode", Utils.un_Collection.gamecode);
						// 软件编码
						goodBundle.putCharSequence("keys", Utils.un_Collection.keys);
						// 软件密钥
						goodBundle.putCharSequence("company", Utils.un_Collection.company);
						// 公司名称
						goodBundle.putCharSequence("customer", Utils.user_info.id);
						// 用户编号
						goodBundle.putCharSequence("softgood", "同城乐" + amountText.getText().toString() + "元乐豆");
						// 商品名称
						goodBundle.putCharSequence("money", amountText.getText().toString() + "00");
						// 商品价格
						goodBundle.putCharSequence("gamename", Utils.un_Collection.gamename);
						// 游戏名称 必填
						goodBundle.putCharSequence("softserver", Utils.user_info.gameid + "");
						// 游戏区服 可不填
						goodBundle.putCharSequence("playername", "");
						// 游戏角色 可不填
						intent.putExtras(goodBundle);
						((Activity) context).startActivityForResult(intent, SDK_DATA_REQ);

					} else if (providersName.equals("中国移动") && cmccSupport == 1 && (yushu(1) & cts) > 0) {

						// Only amounts 5, 10 and 30 map to the order codes C2, C3 and C4 loaded by
						// setCode; any other amount places no order and shows no message.
						if (amountText.getText().equals("5")) {
							order(context, Utils.mm_Collection.C2, iapListener);
						} else if (amountText.getText().equals("10")) {
							order(context, Utils.mm_Collection.C3, iapListener);
						} else if (amountText.getText().equals("30")) {
							order(context, Utils.mm_Collection.C4, iapListener);
						}

					} else if (alipaySupport == 1 && (yushu(3) & cts) > 0) {
						// set_AliPay builds the order info from the amount and the item's
						// description text, then AlixPay starts payment from the hosting Activity.
						Mobile_Pay_Object.AlixPay_Collection_Info alixPay_info = Utils.PAY_OBJECT.set_AliPay(amountText.getText().toString(), body.getText().toString(), subject
								.getText().toString());
						alixPay = new AlixPay((Activity) context, alixPay_info);
						alixPay.pay();
					} else {

						Toast.makeText(context, "暂不支持您手机支付", Toast.LENGTH_SHORT).show();
					}

				}

			}

		});

	}

	// Cells of the last tapped grid item, refreshed on every click.
	private TextView payTypeText;
	private TextView Info;
	private TextView amountText;
	private TextView body;
	private TextView subject;
	private TextView countText;
	private String type;

	private AlixPay alixPay;

	/**
	 * 获取充值参数
	 */
	public void setKeyID(List<Mobile_Pay_Object.KeyID_info> list) {

		// Each entry's TYPE selects which static Utils collection receives its AID, AKEY, GNAME or
		// CID. Unknown types are ignored, and a later entry of the same type overwrites an earlier
		// one.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).TYPE.equals("1")) {
				Utils.mm_Collection.APPID = list.get(i).AID;
				Utils.mm_Collection.APPKEY = list.get(i).AKEY;
			} else if (list.get(i).TYPE.equals("2")) {
				Utils.un_Collection.gamecode = list.get(i).AID;
				Utils.un_Collection.keys = list.get(i).AKEY;
				Utils.un_Collection.company = "示例企业";
				Utils.un_Collection.gamename = list.get(i).GNAME;
			} else if (list.get(i).TYPE.equals("11")) {
				Utils.dx_Collection.CHANNELID = list.get(i).CID;
			}

		}

	}

	public void setCode(List<Mobile_Pay_Object.Code_Info> list) {
		// Resets the retry counter that reSetPayInfo compares against 5, before any code is read.
		Utils.reCount = 0;
		// Only the first entry's TYPE is checked. Types 1 and 11 then read entries 0 to 3 and
		// throw on an empty or shorter list, while an empty or null CODE keeps the previous value.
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

	/**
	 * 充值方式连接失败,重新加载充值信息
	 */

	public void reSetPayInfo(final Activity act) {

		// CountDownTimer needs a thread with a Looper, so the timer is created on the UI thread.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				new CountDownTimer(1500, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// While the shared count stays under 5, each tick starts another download
						// that posts to the dialog's handler with its request map; from 5 on, only
						// a failure toast is shown.
						Utils.reCount++;
						if (Utils.reCount < 5) {

							new DownPayList_post_XML(act, Pay_LineraLayout.handler, Utils.pay_URL(), Pay_LineraLayout.map).start();

						} else {

							Utils.Toast(act, "获取充值信息失败");

						}

					}

					@Override
					public void onFinish() {

					}
				}.start();

			}
		});

	}

	public static void order(Context context, String paycode, OnPurchaseListener iapListener) {
		// Extra order data joins user id, game id, IMEI and version code with "k": id 12 and game
		// id 3 give "12k3k" followed by the IMEI, "k" and the version.
		String data = Utils.user_info.id + "k" + Utils.user_info.gameid + "k" + Utils.IMEI + "k" + Utils.VERSIONCODE;
		try {
			// purchase is the static instance set by a constructor on the mobile branch; if none
			// was set, the resulting exception is caught and printed.
			purchase.order(context, paycode, 1, data, true, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取余获取充值方式
	 */
	public int yushu(int x) {
		// Returns 2^x - 1, a mask of the low x bits: 1 for x = 1, 3 for x = 2 and 7 for x = 3. The
		// click handler ANDs this mask with the item's count.
		double d = Math.pow(2, x);
		int i = (int) d;
		return (i - 1);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches return true, so every key event reaching this view is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return true;
		}

	}

}
