/*
 * Shows two buttons that each either show a toast, when their switch field in
 * Utils.androidhall_Info is "0", or send a "gameHall" broadcast with type "13576". Both broadcasts
 * carry the same type and differ only in the "types" extra, "1" or "2", so whatever receives
 * "gameHall" tells the two buttons apart by that extra. The activity registers itself with
 * MyApplication and keeps the screen on while shown.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.garvelor.hallerqw.R;
import com.utils.MyApplication;
import com.utils.Utils;

/**
 * 兑换的开关控制
 */
public class Activity_DuiHuan extends Activity{
	private Button  duihuan_Btn_jin, duihuan_Btn_wu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_duihuan);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		duihuan_Btn_jin = (Button)findViewById(R.id.duihuan_Btn_jin);
		duihuan_Btn_wu = (Button)findViewById(R.id.duihuan_Btn_wu);
		
		duihuan_Btn_jin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is a string comparison: only the exact value "0" disables this button,
				// and any other value sends the broadcast.
				if(Utils.androidhall_Info.dj.equals("0")){
					Utils.Toast(Activity_DuiHuan.this, "功能暂未开放");
				}else{
					Intent intent = new Intent("gameHall");
					intent.putExtra("type", "13576");
					intent.putExtra("types", "1");
					sendBroadcast(intent);
				}
			}
		});
		
		duihuan_Btn_wu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.androidhall_Info.jq.equals("0")){
					Utils.Toast(Activity_DuiHuan.this, "功能暂未开放");
				}else{
					Intent intent = new Intent("gameHall");
					intent.putExtra("type", "13576");
					intent.putExtra("types", "2");
					sendBroadcast(intent);
				}
			}
		});
	}
}
