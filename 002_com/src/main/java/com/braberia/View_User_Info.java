/*
 * A popup panel with the current user's nickname, account, ID, grade and balances, plus a close
 * button. Its text is read from Utils.user_info each time it is attached, so reopening it shows
 * current values. Closing does not remove the view here; it sends a "gameHall" broadcast and
 * leaves removal to whoever receives it.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.utils.Utils;

//用户信息界面（大厅头像弹出）
@SuppressLint("ViewConstructor")
public class View_User_Info extends LinearLayout {
	private TextView userinfo_Nick, userinfo_Info;

	public View_User_Info(final Context context, AttributeSet attrs, String type) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_userinfo, this, true);
		// The type argument is stored as the view's tag so it can be read back with getTag.
		setTag(type);
		userinfo_Nick = (TextView) findViewById(R.id.userinfo_Nick);
		userinfo_Info = (TextView) findViewById(R.id.userinfo_Info);
		Button close = (Button) findViewById(R.id.userinfo_Close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭弹出框
				Intent intent = new Intent("gameHall");
				// Only the type extra "13581" is sent; the panel stays attached until a receiver
				// removes it.
				intent.putExtra("type", "13581");
				context.sendBroadcast(intent);
			}
		});
	}

	// 显示时取当前用户信息
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		userinfo_Nick.setText(Utils.user_info.nick);
		userinfo_Info.setText("账号 : " + Utils.user_info.uname + "\nID : "
				+ Utils.user_info.id + "\n等级 : " + Utils.user_info.grade
				+ "\n券 : " + Utils.user_info.dhk + "   金 : "
				+ Utils.user_info.coin1 + "   豆 : " + Utils.user_info.coin2);
	}
}
