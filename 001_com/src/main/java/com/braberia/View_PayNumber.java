/*
 * Builds a payment view whose behaviour is picked once, in the constructor, by the paytype string.
 * It loads six price lists, then, for a known paytype, fills the grid with one of them and sets a
 * click handler that starts one payment path for the tapped amount. Most paths start another
 * activity with request code SDK_DATA_REQ, 4 or 11, so the context must be an Activity. The
 * paytype "7" path posts on a background thread, and the handler then swaps the grid and a
 * progress bar and starts payment with the returned order id. The card path shares the static
 * Property fields between makeTradeNumber and MobileCard.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PayNum_Gridview_Adapter;
import com.estore.ui.CTEStoreSDKActivity;
import com.info.Mobile_Pay_Object;
import com.info.Pay_XML_info;
import com.velvovio.PaymentActivity;
import com.pay.Pay_Layout;
import com.pay.R;
import com.pay.alipay.AlixPay;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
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

@SuppressLint({ "ViewConstructor", "SimpleDateFormat" }) 
public class View_PayNumber extends LinearLayout{
	
	// Request code for the activity started by the paytype "2" click, which lets the host
	// activity's result handling tell it apart from codes 4 and 11 used by MobileCard and
	// SendDianXin.
	public static final int SDK_DATA_REQ = 1000;
	
	private GridView pay_gridView1;
	private PayNum_Gridview_Adapter pay_Gridview_Adapter;
	private List<Pay_XML_info> cmcc,
							   unicom,
							   alipay,
							   phone,
							   yinlian,
							   dianxin;
	
	// Each click handler reassigns these to the text views inside the tapped grid item, so they
	// only point to the most recently tapped item.
	private TextView amountText,//显示金额
					 body,//显示充值内容
					 subject;
	
	private AlixPay alixPay;//支付宝
	private LinearLayout center_YinLian_Bar;
	private Handler handler;
	private String YinLianXML;
	
	private String orderID="";
	private Intent intent; // 启动外部程序
	
	@SuppressLint("HandlerLeak")
	public View_PayNumber(final Context context, String paytype) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_paynumber, this, true);
		
		// 移动字段定义
		this.cmcc=Utils.XMLtoPayinfoList(context,	1);
		// 联通字段定义
		this.unicom=Utils.XMLtoPayinfoList(context,	2);
		// 支付宝字段定义
		this.alipay=Utils.XMLtoPayinfoList(context,	3);
		// 神州付字段定义
		this.phone=Utils.XMLtoPayinfoList(context,	4);
		// 银联字段定义
		this.yinlian=Utils.XMLtoPayinfoList(context,	7);
		// 电信图计费定义
		this.dianxin=Utils.XMLtoPayinfoList(context,	11);
		
		// The six lists above are loaded whatever the paytype is; the numbers given to
		// XMLtoPayinfoList (1, 2, 3, 4, 7, 11) match the paytype strings tested below, so each
		// branch shows the list loaded with its own number.
		center_YinLian_Bar=(LinearLayout)findViewById(R.id.center_YinLian_Bar);
		// 实例化对象,加载xml,控件定义
		pay_gridView1 = (GridView) findViewById(R.id.window_Center_GridView);
		
		// Receives the progress messages of the YinLian_post_XML thread started by the paytype "7"
		// click and runs on the thread that built the view, so it may change view visibility.
		handler=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				// While the request runs the grid is hidden and the progress bar is shown; END and
				// ERROR restore the grid, and ERROR also shows a toast.
				case MessageType.YINLIANPOSE_START:
					pay_gridView1.setVisibility(View.GONE);
					center_YinLian_Bar.setVisibility(View.VISIBLE);
					break;
				case MessageType.YINLIANPOSE_XML:
					YinLianXML=(String)msg.obj;
					try {
						// The reply is split on underscores and must give exactly two parts, a
						// code and an order id; for example "0_12345" gives code "0" and orderID
						// "12345" and starts payment with that id. Any other code or part count is
						// only logged, and an exception thrown while parsing or starting payment
						// is caught and logged.
						String[] info=msg.obj.toString().split("\\_");
						
						if(info.length==2){
							String code=info[0];
							orderID=info[1];
							if(code.equals("0")){
								UPPayAssistEx.startPayByJAR((Activity) context, PayActivity.class,
										null, null, orderID, "00");
							}else{
								Utils.Log("YinLianXML", "(code!=0)_msg=="+YinLianXML);
							}
						}else{
							Utils.Log("YinLianXML", "(info.length!=2)_msg=="+YinLianXML);
						}
					} catch (Exception e) {
						Utils.Log("YinLianXML", "接收数据tn错误");
					}
					
					break;
				case MessageType.YINLIANPOSE_END:
					pay_gridView1.setVisibility(View.VISIBLE);
					center_YinLian_Bar.setVisibility(View.GONE);
					break;
				case MessageType.YINLIANPOSE_ERROR:
					pay_gridView1.setVisibility(View.VISIBLE);
					center_YinLian_Bar.setVisibility(View.GONE);
					Utils.Toast(context, "网络连接失败");
					break;
				}
			}
		};
		
		// Only one branch runs, so the grid gets only one adapter and one listener; paytypes "5",
		// "6" and unknown values set none and leave the grid empty.
		if (paytype.equals("1")) {
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(cmcc, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					amountText = (TextView)arg1.findViewById(R.id.pay_gridview_item_Rmb);
					// The text of the tapped amount picks the order code, with "2", "5", "10" and
					// "30" mapped to C1 to C4; any other amount does nothing.
					if (amountText.getText().equals("2")) {
						Pay_Layout.order(context, Utils.mm_Collection.C1, Pay_Layout.iapListener);
					} else if (amountText.getText().equals("5")) {
						Pay_Layout.order(context, Utils.mm_Collection.C2, Pay_Layout.iapListener);
					} else if (amountText.getText().equals("10")) {
						Pay_Layout.order(context, Utils.mm_Collection.C3, Pay_Layout.iapListener);
					} else if (amountText.getText().equals("30")) {
						Pay_Layout.order(context, Utils.mm_Collection.C4, Pay_Layout.iapListener);
					}
				}
			});
		}else if(paytype.equals("2")){
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(unicom, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressLint("CutPasteId")
				public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						amountText = (TextView)arg1.findViewById(R.id.pay_gridview_item_Rmb);
						body = (TextView)arg1.findViewById(R.id.pay_gridview_item_Info);
						subject = (TextView)arg1.findViewById(R.id.pay_gridview_item_Info);
						
						Intent intent = new Intent(context, PaymentActivity.class);// 创建Intent
						Bundle goodBundle = new Bundle();
						goodBundle.putCharSequence("softcode", Utils.un_Collection.gamecode);
						goodBundle.putCharSequence("keys", Utils.un_Collection.keys);
						goodBundle.putCharSequence("company", Utils.un_Collection.company);
						goodBundle.putCharSequence("customer", Utils.user_info.id);
						goodBundle.putCharSequence("softgood", "星光"+amountText.getText().toString()+"元乐豆");
						// Adding "00" turns the shown amount into a value a hundred times larger,
						// so "10" is sent as "1000"; softgood also contains the amount text.
						goodBundle.putCharSequence("money", amountText.getText().toString()+"00");
						goodBundle.putCharSequence("gamename",Utils.un_Collection.gamename);
						goodBundle.putCharSequence("softserver", Utils.user_info.gameid+"");
						goodBundle.putCharSequence("playername", "");
						intent.putExtras(goodBundle);
						((Activity)getContext()).startActivityForResult(intent, SDK_DATA_REQ); // 提出请求
					}
			});
		}else if(paytype.equals("3")){
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(alipay, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						amountText = (TextView)view.findViewById(R.id.pay_gridview_item_Rmb);
						body = (TextView)view.findViewById(R.id.pay_gridview_item_coin);
						subject = (TextView)view.findViewById(R.id.pay_gridview_item_Info);
						
						// The amount, coin and info texts of the tapped item go into set_AliPay,
						// and the result is passed to a new AlixPay, whose pay() is then called.
						Mobile_Pay_Object.AlixPay_Collection_Info alixPay_info=Utils.PAY_OBJECT.set_AliPay(amountText.getText().toString(), body.getText().toString(), subject.getText().toString());
						
						alixPay = new AlixPay((Activity)context,alixPay_info);
						alixPay.pay();
					}
				});
		}else if(paytype.equals("4")){
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(phone, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						amountText = (TextView)view.findViewById(R.id.pay_gridview_item_Rmb);
						body = (TextView)view.findViewById(R.id.pay_gridview_item_Info);
						
						// 支付金额（单位：分）
						String payMoney=amountText.getText().toString()+"00";
						// The private field joins the user id, name, sp, amount (with "00" added)
						// and game id with "|"; for example amount "5" gives "...|500|<gameid>".
						String privateField=Utils.user_info.id+"|"+Utils.user_info.uname+"|"+Utils.user_info.sp
								+"|"+payMoney+"|"+Utils.user_info.gameid;
						String productName=body.getText().toString();
						String gameAccount=Utils.user_info.id;
						
						Mobile_Pay_Object.SZF_Collection_Info data=Utils.PAY_OBJECT.set_SZF(payMoney, privateField, productName, gameAccount);
						MobileCard(data);
					}
				});
		}else if(paytype.equals("5")){
			// 通知大厅
        	Intent intentToHall=new Intent("Hall");
        	intentToHall.setFlags(48);
			// This branch only sends the broadcast and sets no adapter or listener.
			getContext().sendBroadcast(intentToHall); 
		}else if(paytype.equals("6")){
			// 此类型无需处理
		}else if(paytype.equals("7")){                           
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(yinlian, getContext());
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						amountText = (TextView)view.findViewById(R.id.pay_gridview_item_Rmb);
						body = (TextView)view.findViewById(R.id.pay_gridview_item_coin);
						subject = (TextView)view.findViewById(R.id.pay_gridview_item_Info);
						
						HashMap<String, String> map=new HashMap<String,String>();
						map.put("uid",Utils.user_info.id);
						map.put("chargeValue", amountText.getText().toString()+"00");
						map.put("gameid", Utils.user_info.gameid+"");
						map.put("ctype", "0");
						// The map holds the user id, the amount with "00" added, the game id and
						// ctype "0"; the thread reports back through handler, whose XML case
						// starts the payment.
						new YinLian_post_XML(handler,map).start();
						
					}
				});
			
		}else if(paytype.equals("11")){                         
			pay_Gridview_Adapter = new PayNum_Gridview_Adapter(dianxin, context);
			pay_gridView1.setAdapter(pay_Gridview_Adapter);
			pay_gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						amountText = (TextView)view.findViewById(R.id.pay_gridview_item_Rmb);
						subject = (TextView)view.findViewById(R.id.pay_gridview_item_Info);
						
						// The raw amount text, without "00" added, is passed as the price,
						// together with the item's info text as the name.
						SendDianXin(context,amountText.getText().toString(),subject.getText().toString());
						
					}
				});
			
		}else{
			// Unknown paytypes only show a toast; the lists are loaded but never shown.
			Toast.makeText(getContext(), "未获取到通讯商", Toast.LENGTH_SHORT).show();
		}
	}
	
	// makeTradeNumber must run first because it sets Property.TRADENUMBER, which is read both as
	// the orderId and inside md5String. The signature source joins merId, trade number, amount,
	// product name, account, return URL, private field and private key with "@", in that order.
	// The activity is started with request code 4.
	public void MobileCard(Mobile_Pay_Object.SZF_Collection_Info SZF){
		makeTradeNumber(SZF);
		intent = new Intent();
		intent.setAction("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain");
		intent.setPackage(getContext().getPackageName());
		Bundle bundle = new Bundle();
		
		// 商户号
		bundle.putString("merID", SZF.merId);
		// 订单号
		bundle.putString("orderId", Property.TRADENUMBER);
		// 支付金额（单位：分）
		bundle.putString("payMoney", SZF.payMoney);
		// 商品名称
		bundle.putString("productName", SZF.productName);
		// 用户账号
		bundle.putString("gameAccount", SZF.gameAccount);
		// 支付成功后的异步回调地址
		bundle.putString("returnUrl", SZF.returnUrl);
		// 私有字段
		bundle.putString("privateField", SZF.privateField);
		// MD5签名原文
		bundle.putString(
				"md5String",
				SZF.merId + "@" + Property.TRADENUMBER + "@" + SZF.payMoney + "@"
						+ SZF.productName + "@" + SZF.gameAccount + "@" + SZF.returnUrl + "@"
						+ SZF.privateField + "@" + SZF.privateKey);
		
		intent.putExtras(bundle);
		((Activity)getContext()).startActivityForResult(intent, 4);// 提出请求
		// The shared trade number is cleared after both reads, so each later call needs a new
		// makeTradeNumber to fill it.
		Property.TRADENUMBER="";
	}
	
	// Builds the trade number as an eight-digit "yyyyMMdd" date, the merchant id and a nine-digit
	// random part, joined by "-", and stores the date, the random part and the result in static
	// Property fields that MobileCard reads.
	public void makeTradeNumber(Mobile_Pay_Object.SZF_Collection_Info SZF) {
		
		// 由系统产生订单号
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		Property.RADOMTIME = formatter.format(curDate);
		Property.RADOMNUMBER = "";
		int intCount = new Random().nextInt(999999999);
		// nextInt(999999999) gives 0 to 999999998; adding 100000000 to values under that bound
		// keeps the result nine digits long, so 42 becomes 100000042.
		if (intCount < 100000000)
			intCount += 100000000;
		Property.RADOMNUMBER = intCount + "";

		Property.TRADENUMBER = Property.RADOMTIME + "-" + SZF.merId
				+ "-" + Property.RADOMNUMBER;
	}
	
	
	
	//电信图计费
	public static void SendDianXin(Context context,String price,String name) {
		String chn = null;
		
		Intent intent = new Intent();
		intent.setClass(context, CTEStoreSDKActivity.class);
		
		// Price "1" maps to C1 and "10" to C2; "20" and every other price fall to C3.
		if (price.equals("1")) {
			chn = Utils.dx_Collection.C1;
		} else if (price.equals("10")) {
			chn = Utils.dx_Collection.C2;
		} else if (price.equals("20")) {
			chn = Utils.dx_Collection.C3;
		} else {
			chn = Utils.dx_Collection.C3;
		}

		Bundle bundle = new Bundle();
		bundle.putString("appcode", chn); // 商品唯一身份标识
		bundle.putString("channelId", Utils.dx_Collection.CHANNELID);// 渠道号
		bundle.putBoolean("ScreenHorizontal", false); // 游戏屏幕状态
		bundle.putString("chargeName", name); // 商品名称
		bundle.putInt("priceType", 0); // 商品类型
		bundle.putString("price", price); // 商品价格
		// 自定义串，以 'k' 隔开
		String spoint = Utils.user_info.id + "k"
				+ Utils.user_info.gameid + "k" + price
				+ "00";
		// The request id joins the user id, the game id and the price with "00" added, separated
		// by "k"; for example id "7", game id 3 and price "10" give "7k3k1000".
		bundle.putString("requestId", spoint);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, 11); // 提出请求
	}
	
}
