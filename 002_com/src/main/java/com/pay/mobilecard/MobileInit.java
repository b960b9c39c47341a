/*
 * Collects a mobile-card payment through a separate recharge screen in this package. The activity
 * receives the order details as a serialized "card" extra and looks up its layout and button by
 * name through MOBILEPAYR using the package name. A click builds a trade number into the static
 * Property fields and packs the order fields plus an '@'-joined md5String into an intent. That
 * intent is started for a result, and when the result code is 10013 the JSON "payResult" in the
 * reply is turned into a dialog or a toast.
 */
package com.pay.mobilecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.info.Mobile_Pay_Object;
import com.shenzhoufu.android.mobilegamerechargetool.MOBILEPAYR;
import com.shenzhoufu.android.mobilegamerechargetool.Property;
import com.utils.MessageType;
import com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MobileInit extends Activity implements View.OnClickListener {
	Intent intent;
	Button recharge_btn;
	TextView radom;
	EditText cash_id;
	Mobile_Pay_Object.SZF_Collection_Info mobileCard_info;
	String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must be supplied by the caller; onClick reads its fields without a null check.
		mobileCard_info = (Mobile_Pay_Object.SZF_Collection_Info) this.getIntent()
				.getSerializableExtra("card");
		// Must be set before setContentView and init, because every MOBILEPAYR lookup takes this
		// package name.
		packageName = getApplication().getPackageName();
		this.setContentView(MOBILEPAYR.layout.getId(packageName, "init"));
		init();
	}

	public void init() {

		recharge_btn = (Button) findViewById(MOBILEPAYR.id.getId(packageName,
				"recharge_btn"));

		recharge_btn.setOnClickListener(this);
	}

	public void onClick(View v) {

		if (v == recharge_btn) {
			// Has to run first: both the orderId extra and md5String read Property.TRADENUMBER,
			// which it fills.
			makeTradeNumber();
			intent = new Intent();
			intent.setAction("com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain");
			intent.setPackage(getPackageName()); // 签名原文带私钥，只交给本应用里的神州付页面
			Bundle bundle = new Bundle();
			bundle.putString("merID", mobileCard_info.merId); // 商户号
			bundle.putString("orderId",Property.TRADENUMBER); // 订单号
			bundle.putString("payMoney", mobileCard_info.payMoney); // 支付金额
			bundle.putString("productName", mobileCard_info.productName); // 产品名称
			bundle.putString("gameAccount", mobileCard_info.gameAccount); // 游戏帐户
			bundle.putString("returnUrl", mobileCard_info.returnUrl); // 返回url
			bundle.putString("privateField", mobileCard_info.privateField);
			
			// Fields are joined in the order merId, orderId, payMoney, productName, gameAccount,
			// returnUrl, privateField, privateKey. Here returnUrl gets "?gameid=" plus the user's
			// game id appended, while the separate returnUrl extra does not.
			bundle.putString("md5String",
					mobileCard_info.merId + "@" + Property.TRADENUMBER + "@" + mobileCard_info.payMoney
							+ "@" + mobileCard_info.productName + "@"
							+ mobileCard_info.gameAccount + "@"
							+ mobileCard_info.returnUrl+"?gameid=" + Utils.user_info.gameid
							+ "@"
							+ mobileCard_info.privateField + "@"
							+ mobileCard_info.privateKey); 
			intent.putExtras(bundle);
			startActivityForResult(intent, MessageType.SZF_DATA_REQ);
			// Cleared only after the intent is launched; the bundle already holds the string, so
			// clearing it does not change what was sent.
			Property.TRADENUMBER = "";
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void makeTradeNumber() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		Property.RADOMTIME = formatter.format(curDate);
		Property.RADOMNUMBER = "";
		Random rand = new Random();
		int intCount = rand.nextInt(999999999);
		// nextInt(999999999) yields 0..999999998, and anything below 100000000 gets 100000000
		// added, so the suffix is always nine digits. For example, 12345 becomes 100012345.
		if (intCount < 100000000)
			intCount += 100000000;
		Property.RADOMNUMBER = intCount + "";
		Property.TRADENUMBER = Property.RADOMTIME + "-" + mobileCard_info.merId
				+ "-" + Property.RADOMNUMBER;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10013 is handled, and it expects data to carry a "type" extra holding
		// JSON; any other result goes straight to super.
		if (resultCode == 10013) {

			Bundle b = new Bundle();
			b = data.getExtras();
			String gameRes = b.getString("type");
			try {
				JSONObject jo = new JSONObject(gameRes);
				String[] results = new String[2];
				results[1] = jo.getString("payResult");				
				// "1" shows the pay dialog and "0" shows a failure toast; any other value shows a
				// no-order toast. Malformed JSON is only printed.
				if (results[1].equals("1")) {
					Utils.payDialog(getApplicationContext(), new android.app.Dialog(getApplicationContext()));
					System.out.println("充值成功" + results[1]);

				} else if (results[1].equals("0")) {
					Utils.Toast(getApplicationContext(), "充值失败");
					System.out.println("充值失败" + results[1]);
				} else {
					Utils.Toast(getApplicationContext(), "无订单");
					System.out.println("无订单..." + results[1]);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen, and the key is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
}
