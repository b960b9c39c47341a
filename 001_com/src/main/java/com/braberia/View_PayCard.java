/*
 * Shows a card-number field, an info text and an OK button, and sends the entered card to a
 * recharge URL when OK is pressed. The click builds a map of the user id, the card text and the
 * game id from the shared Utils.user_info. It then starts a Thread_Post that holds this view's
 * handler and the Check_card message type. The handler shows the String carried by a Check_card
 * message in the info text, so the reply from the request is meant to land there.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.R;
import com.thread.Thread_Post;
import com.utils.MessageType;
import com.utils.Utils;

import java.util.HashMap;

@SuppressLint({ "ViewConstructor", "HandlerLeak" })
public class View_PayCard extends LinearLayout {
		
	private EditText pay_card_num;
	private TextView pay_card_info;
	private Button pay_card_ok;
	
	private Handler handler;
	
	public View_PayCard(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_paycard, this,true);
		
		pay_card_num = (EditText) findViewById(R.id.pay_card_num);
		pay_card_info = (TextView) findViewById(R.id.pay_card_info);
		pay_card_ok = (Button) findViewById(R.id.pay_card_ok);
		
		// The no-argument Handler binds to the looper of the thread that builds this view, so the
		// view must be built on the UI thread before the handler may update pay_card_info; message
		// types other than Check_card are ignored.
		handler=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case MessageType.Check_card:
					pay_card_info.setText((String)msg.obj);
					break;
				}
			}
		};
		
		pay_card_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty card number shows an error in the info text and returns before any map
				// is built or thread started.
				if(pay_card_num.getText().toString().equals("")){
					pay_card_info.setText("卡号不能为空");
					return;
				}
				HashMap<String, String> map=new HashMap<String,String>();
				map.put("uid",Utils.user_info.id);
				map.put("kami", pay_card_num.getText().toString());
				map.put("gameid", Utils.user_info.gameid+"");
				new Thread_Post(handler, "http://www.chargehall.example/mobile/chargeMobile/cardChargeOpr.html", map, MessageType.Check_card).start();
			}
		});
		
	}

}
