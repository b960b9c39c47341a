/*
 * Builds the amount-selection grid for one payment channel, chosen by the payType string passed
 * in. Each channel's price list comes from configuration, and tapping a grid cell reads the amount
 * text shown in that cell. The tap then starts the matching channel: it launches a payment
 * activity for a result, starts an in-app pay object, or posts an order request on a
 * YinLian_post_XML worker. The Handler brings that worker's progress and reply back to the UI
 * thread, swaps the grid for a progress bar and starts the bank-card plugin with the returned
 * order number. Type "5" shows no grid and only sends a broadcast to the hall.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.Activity_Pay;
import com.adapter.PayNum_Gridview_Adapter;
import com.estore.ui.CTEStoreSDKActivity;
import com.info.AliCoin_info;
import com.info.Mobile_Pay_Object;
import com.info.Pay_XML_info;
import com.velvovio.PaymentActivity;
import com.pay.alipay.AlixPay;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.garvelor.hallerqw.R;
import com.thread.YinLian_post_XML;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.utils.MessageType;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

//充值金额选择界面
@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class View_PayNumber extends LinearLayout {
	private GridView pay_gridView1;
	private TextView rmb, body, song, subject;
	private LinearLayout view_paynum, center_YinLian_Bar; // 支付界面费用选定
	private PayNum_Gridview_Adapter pay_Gridview_Adapter;
	private Handler handler;
	private AlixPay alixPay;// 支付宝对象

	private Intent intent; // 调用手机自带app调用intent对象
	private String YinLianXML; // 银联支付返回xml
	private List<Pay_XML_info> cmcc; // 移动价格配置list
	private List<Pay_XML_info> unicom; // 联通价格配置list
	private List<Pay_XML_info> phone; // 点卡价格配置list
	private List<Pay_XML_info> alipay; // 支付宝价格配置list
	private List<Pay_XML_info> yinlian; // 银联价格配置list
	private List<Pay_XML_info> dianxin; // 电信价格配置list

	// Holds the order number from the latest reply that splits into exactly two parts; each such
	// reply overwrites it.
	private String orderID="";// 银联我方订单号

	@SuppressLint("HandlerLeak")
	public View_PayNumber(final Context context, AttributeSet attrs,String payType) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_paynumber, this, true);

		////////////////////////////////////////////////////////////////////////// 价格配置解析
		cmcc = Utils.XMLtoPayinfoList(context, 1);
		// Lists are read by channel number (1, 2, 3, 4, 7, 11), the same numbers payType selects
		// below; all six are read whatever payType is.
		unicom = Utils.XMLtoPayinfoList(context, 2);
		alipay = Utils.XMLtoPayinfoList(context, 3);
		phone = Utils.XMLtoPayinfoList(context, 4);
		yinlian = Utils.XMLtoPayinfoList(context, 7);;
		dianxin = Utils.XMLtoPayinfoList(context, 11);

		////////////////////////////////////////////////////////////////////////// 消除动画
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// START swaps the grid for the progress bar while the order request runs; END and
				// ERROR swap it back, and ERROR also shows a network-failure toast.
				switch (msg.what) {
				// 银联开始访问
				case MessageType.YINLIANPOSE_START:
					pay_gridView1.setVisibility(View.GONE);
					center_YinLian_Bar.setVisibility(View.VISIBLE);
					break;
				// 访问银联关闭动画
				case MessageType.YINLIANPOSE_END:
					pay_gridView1.setVisibility(View.VISIBLE);
					center_YinLian_Bar.setVisibility(View.GONE);
					break;
				// 访问银联响应数据
				case MessageType.YINLIANPOSE_XML:
					/**
					 *************************************************
					 * 步骤2：通过银联工具类启动支付插件
					 ************************************************* 
					 */	

					YinLianXML = (String) msg.obj;
					try {
						// The reply is expected as code_order, so "0_ABC" gives code "0" and
						// orderID "ABC"; only two parts with code "0" launch the plugin, other
						// shapes are only printed, and any exception while parsing or launching is
						// caught and printed.
						String[] info=msg.obj.toString().split("\\_");
						if(info.length==2){
							String code=info[0];
							orderID=info[1];
							if(code.equals("0")){
								// The context is cast to Activity here, so this view must be
								// hosted by an Activity.
								UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class, null, null, orderID, "00");
							}else{
								System.out.println("YinLianXML==(code!=0)_msg==" + YinLianXML);
							}
						}else{
							System.out.println("YinLianXML==(info.length!=2)_msg==" + YinLianXML);
						}

					} catch (Exception e) {
						System.out.println("YinLianXML==接收数据tn错误");
					}
					
					break;
				case MessageType.YINLIANPOSE_ERROR:
					pay_gridView1.setVisibility(View.VISIBLE);
					center_YinLian_Bar.setVisibility(View.GONE);
					Utils.Toast(context, "网络连接失败");
					break;
				default:
					break;
				}
			}
		};
		////////////////////////////////////////////////////////////////////////// 控件获取
		center_YinLian_Bar = (LinearLayout) findViewById(R.id.center_YinLian_Bar);
		view_paynum = (LinearLayout) findViewById(R.id.view_paynum);
		pay_gridView1 = (GridView) findViewById(R.id.window_Center_GridView);
		// payType must not be null; a value matching no branch leaves the grid with no adapter and
		// no click handling.
		if (payType.equals("1")) { // 移动支付
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(cmcc, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);

					// The price is matched on the cell's displayed text: "2", "5", "10" and "30"
					// map to codes C1 to C4, and any other amount does nothing.
					if (rmb.getText().equals("2")) { // 支付价格为2元
						Activity_Pay.order(context, Utils.mm_Collection.C1);
					} else if (rmb.getText().equals("5")) { // 5元
						Activity_Pay.order(context, Utils.mm_Collection.C2);
					} else if (rmb.getText().equals("10")) { // 10元
						Activity_Pay.order(context, Utils.mm_Collection.C3);
					} else if (rmb.getText().equals("30")) { // 30元
						Activity_Pay.order(context, Utils.mm_Collection.C4);
					} 

				}
			});
		} else if (payType.equals("2")) { // 联通支付
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(unicom, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("CutPasteId")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);
					body = (TextView) arg1.findViewById(R.id.pay_gridview_item_Info);
					song = (TextView) arg1.findViewById(R.id.pay_gridview_item_gv);
					subject = (TextView) arg1
							.findViewById(R.id.pay_gridview_item_Info);
					Intent intent;
					// 重置游戏ID
					if (Utils.user_info.gameid != 0) {
						Utils.user_info.gameid = 0;
					}
					// Started for a result with LT_DATA_REQ, so the outcome comes back to the
					// hosting Activity's result callback.
					intent = new Intent(context, PaymentActivity.class);
					Bundle goodBundle = new Bundle();
					goodBundle.putCharSequence("softcode",
							Utils.un_Collection.gamecode);
					goodBundle.putCharSequence("keys", Utils.un_Collection.keys);
					goodBundle.putCharSequence("company",
							Utils.un_Collection.company);
					goodBundle.putCharSequence("customer", Utils.user_info.id);
					goodBundle.putCharSequence("softgood", "同城乐" + rmb.getText().toString() + "元乐豆");
					// Appending "00" scales the amount by 100, so a cell showing "10" sends
					// "1000".
					goodBundle.putCharSequence("money", rmb.getText()
							.toString() + "00");
					goodBundle.putCharSequence("gamename", Utils.un_Collection.gamename);
					goodBundle.putCharSequence("softserver", Utils.user_info.gameid + "");
					goodBundle.putCharSequence("playername", "");

					intent.putExtras(goodBundle);
					((Activity) getContext()).startActivityForResult(intent, MessageType.LT_DATA_REQ);
					
				}
			});
		} else if (payType.equals("3")) { // 支付宝支付
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(alipay, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);
					body = (TextView) arg1.findViewById(R.id.pay_gridview_item_coin);
					song = (TextView) arg1.findViewById(R.id.pay_gridview_item_gv);
					subject = (TextView) arg1.findViewById(R.id.pay_gridview_item_Info);

					AliCoin_info coin_info = new AliCoin_info();
					coin_info.rmb = rmb.getText().toString();
					coin_info.body = body.getText().toString();
					coin_info.subject = subject.getText().toString();
					// A new AlixPay is built on each tap from the cell's amount, coin and info
					// text plus the shared user record, and pay() starts it.
					alixPay = new AlixPay((Activity) context, coin_info, Utils.user_info);
					alixPay.pay();

				}
			});
		} else if (payType.equals("4")) { // 自有点卡支付
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(phone, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Mobile_Pay_Object.SZF_Collection_Info info = new Mobile_Pay_Object.SZF_Collection_Info();
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);
					body = (TextView) arg1.findViewById(R.id.pay_gridview_item_Info);

					// The amount is scaled by 100 here and then reused as the fourth "|" field of
					// privateField, after id, name and sp and before gameid.
					info.payMoney = rmb.getText().toString() + "00";
					info.privateField =Utils.user_info.id + "|"
							+ Utils.user_info.uname + "|" + Utils.user_info.sp + "|" + info.payMoney + "|"
							+ Utils.user_info.gameid;

					info.productName = body.getText().toString();
					info.gameAccount = Utils.user_info.id;

					// merId, returnUrl and privateKey are not set in this method; they keep
					// whatever values the info object holds.
					MobileCard(info);

				}
			});
		} else if (payType.equals("5")) { // 点击开启电子点卡充值

			// Sets up no grid; it only broadcasts action "gameHall" with type "13568", the same
			// code the card panel's handler reacts to.
			Intent intentToHall = new Intent("gameHall");
			intentToHall.putExtra("type", "13568");
			getContext().sendBroadcast(intentToHall);


		} else if (payType.equals("7")) { // 银联充值
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(yinlian, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);
					body = (TextView) arg1.findViewById(R.id.pay_gridview_item_coin);
					song = (TextView) arg1.findViewById(R.id.pay_gridview_item_gv);
					subject = (TextView) arg1.findViewById(R.id.pay_gridview_item_Info);


					HashMap<String, String> map = new HashMap<String, String>();
					// The amount is sent scaled by 100 while gameid and ctype are fixed at "0";
					// the handler above takes the YINLIANPOSE messages this request leads to.
					map.put("uid", Utils.user_info.id);
					// 请求银联充值
					map.put("chargeValue", rmb.getText().toString() + "00");
					map.put("gameid", 0+"");
					map.put("ctype", 0+"");
					new YinLian_post_XML(handler, map).start();

				}
			});
		}  else if (payType.equals("11")) { // 电信充值
			// This branch casts the context to Activity for the adapter, so it also needs an
			// Activity host.
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(dianxin, ((Activity) context));
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					rmb = (TextView) arg1.findViewById(R.id.pay_gridview_item_Rmb);
					subject = (TextView) arg1.findViewById(R.id.pay_gridview_item_Info);
					
					// Only the amount and info text are passed on; SendDianXin chooses the billing
					// code from the amount.
					SendDianXin(context, rmb.getText().toString(), subject.getText().toString());

				}
			});
		} 

	}

	// 自由点卡支付
	public void MobileCard(Mobile_Pay_Object.SZF_Collection_Info mobileCard_info) {
		// makeTradeNumber must run first: it fills Property.TRADENUMBER, which is read for orderId
		// and inside md5String, then cleared once the activity is launched.
		makeTradeNumber(mobileCard_info);
		intent = new Intent();
		intent.setAction("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain");
		intent.setPackage(getContext().getPackageName()); // 签名原文带私钥，只交给本应用里的神州付页面
		Bundle bundle = new Bundle();
		// The intent carries its values as extras; the md5String entry further down uses the same
		// values again.
		bundle.putString("merID", mobileCard_info.merId);// 商户编号
		bundle.putString("orderId", Property.TRADENUMBER);// 充值订单号(日期-商户编号-9位随机数)
		bundle.putString("payMoney", mobileCard_info.payMoney);// 充值金额
		bundle.putString("productName", mobileCard_info.productName);// 充值产品名称
		bundle.putString("gameAccount", mobileCard_info.gameAccount);// 游戏账号
		bundle.putString("returnUrl", mobileCard_info.returnUrl);// 支付后返回的路径
		bundle.putString("privateField", mobileCard_info.privateField);// 需要商户额外传递的参数，用户支付调用后，返回给商户平台
		// Fields are joined with "@" in this fixed order: merId, order number, amount, product
		// name, account, return URL, private field, private key.
		bundle.putString("md5String", mobileCard_info.merId+"@"+Property.TRADENUMBER+"@"+mobileCard_info.payMoney+"@"+mobileCard_info.productName+"@"+mobileCard_info.gameAccount+"@"+
				mobileCard_info.returnUrl+"@"+mobileCard_info.privateField+
				"@"+mobileCard_info.privateKey);
		intent.putExtras(bundle);
		((Activity) getContext()).startActivityForResult(intent, MessageType.SZF_DATA_REQ);
		// The shared field stays empty until makeTradeNumber runs again, so each call to
		// MobileCard gets a fresh order number.
		Property.TRADENUMBER = "";
	}

	@SuppressLint("SimpleDateFormat")
	// 自由点卡必要值获取
	public void makeTradeNumber(Mobile_Pay_Object.SZF_Collection_Info mobileCard_info) {
		// 获取时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		// The date part is written into the shared static Property fields rather than locals, so
		// other readers of Property see the latest values.
		Property.RADOMTIME = formatter.format(curDate);

		Property.RADOMNUMBER = "";
		// 生成9位数随机数
		Random random = new Random();
		// nextInt(999999999) yields 0 to 999999998; values under 100000000 get 100000000 added, so
		// 5 becomes 100000005 and the result always has nine digits.
		int intCount = random.nextInt(999999999);
		if (intCount < 100000000) {
			intCount = intCount + 100000000;
		}
		// The order number then takes the form yyyyMMdd-merId-nine digits; a merId of M1 with draw
		// 123456789 gives the date, "-M1-", then "123456789".
		Property.RADOMNUMBER = intCount + "";

		// 拼接成订单号
		Property.TRADENUMBER = Property.RADOMTIME + "-" + mobileCard_info.merId
				+ "-" + Property.RADOMNUMBER;
	}
	/**
	 * 电信充值
	 * @param price 金额
	 * @param name 计费点名称
	 */
	public static void SendDianXin(Context context,String price,String name){
		// The context must be an Activity, since it is cast for startActivityForResult at the end.
		Intent intent = new Intent();
		intent.setClass(context, CTEStoreSDKActivity.class);
		String code;
		// Price text "1", "10" and "20" maps to codes C1, C2 and C3; any other price also uses C3.
		if(price.equals("1")){
			code=Utils.dx_Collection.C1;
		}else if(price.equals("10")){
			code=Utils.dx_Collection.C2;
		}else if(price.equals("20")){
			code=Utils.dx_Collection.C3;
		}else{
			code=Utils.dx_Collection.C3;
		}

		Bundle data = new Bundle();
		data.putString("appcode", code);// 计费点代码

		data.putString("channelId", Utils.dx_Collection.CHANNELID);// 分配给渠道商的id
		data.putBoolean("ScreenHorizontal", false);// 横竖屏
		data.putString("chargeName", name);// 计费点名称
		data.putInt("priceType", 0);// 金额类型

		data.putString("price", price);// 金额
		// requestId joins user id, gameid and the amount scaled by 100 with "k", so id 42, gameid
		// 3 and price "10" give "42k3k1000".
		data.putString("requestId", Utils.user_info.id+"k"+Utils.user_info.gameid+"k"+price+"00");// 请求订单号
		intent.putExtras(data);

		((Activity)context).startActivityForResult(intent, MessageType.DX_DATA_REQ); 
	}
}
