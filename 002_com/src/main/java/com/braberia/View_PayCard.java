/*
 * Card-number top-up panel. Clicking confirm checks that a card number was entered, then sends the
 * user id, card number and game id to the server on a Thread_PayCard worker. The Handler built
 * here gets the reply as message 13568 on the UI thread and shows its text. The Handler must exist
 * before the click listener is set, since each click passes it to the worker.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.thread.Thread_PayCard;
import com.utils.Utils;

import java.util.HashMap;

//点卡充值界面
@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class View_PayCard extends LinearLayout {
	private EditText pay_card_num;// 输入卡号
	private TextView pay_card_info;// 提示错误界面
	private Button pay_card_ok;// 确认按钮
	private Handler handler;
	public View_PayCard(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_paycard, this, true);

		pay_card_num = (EditText) findViewById(R.id.pay_card_num);
		pay_card_info = (TextView) findViewById(R.id.pay_card_info);
		pay_card_ok = (Button) findViewById(R.id.pay_card_ok);
		// Built on the thread that creates the view, so the worker's reply can update the views
		// here; msg.obj is expected to hold the reply text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 13568:
					// A reply whose text contains "成功" also opens the pay dialog before its text
					// is shown; any other reply is only shown in the info line.
					if(((String) msg.obj).indexOf("成功")!=-1){
						Utils.payDialog(context, new android.app.Dialog(context));
						pay_card_info.setText((String) msg.obj);
					}else{
						pay_card_info.setText((String) msg.obj);
					}
					break;
				}
			}
		};
		
		pay_card_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				
				// Only an empty field is refused; spaces or any other text go to the server as
				// entered.
				if(pay_card_num.getText().toString().equals("")){
					pay_card_info.setText("卡号不能为空");
					return;
				}
				//点卡充值
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", Utils.user_info.id);
				map.put("kami", pay_card_num.getText().toString());
				map.put("gameid", Utils.user_info.gameid+"");
				new Thread_PayCard(handler,
						"http://www.payhall.example/mobile/chargeMobile/cardChargeOpr.html",
						map, 13568).start();
			}
		});
	}
}
