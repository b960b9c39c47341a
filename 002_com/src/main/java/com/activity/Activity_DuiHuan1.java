/*
 * Hosts two child activities, Activity_DuiHuan_JinBi and Activity_DuiHuan_VIP, inside this
 * ActivityGroup and swaps their root views into a center layout as the top radio group changes.
 * Both children are started in onCreate, before any tab is picked, so their views exist for the
 * life of the group and switching tabs only moves views around. setView must run first, because
 * the initial add and the listener use the fields it fills.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braberia.Activity_DuiHuan_JinBi;
import com.braberia.Activity_DuiHuan_VIP;
import com.garvelor.hallerqw.R;
import com.utils.MyApplication;

/**
 * 兑换的界面
 */
@SuppressLint("ViewConstructor")
public class Activity_DuiHuan1 extends ActivityGroup{
	private LinearLayout centerLayout;
	private RadioGroup duiHuan_TOP_RadioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan1);
		MyApplication.getInstance().addActivity(this);
		setView();
		
		final View jinbi = getLocalActivityManager().startActivity("duihuanjinbi",  
				new Intent(Activity_DuiHuan1.this, Activity_DuiHuan_JinBi.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
		final View Vip = getLocalActivityManager().startActivity("duihuanvip",  
				new Intent(Activity_DuiHuan1.this, Activity_DuiHuan_VIP.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
		
		RadioButton thjinbi = (RadioButton) findViewById(R.id.DuiHuan_TOP_JinBi_RB);
		// The button is checked before the listener is attached, so no change event fires for this
		// default, which is why the next line adds the first view by hand.
		thjinbi.setChecked(true);
		centerLayout.addView(jinbi);
		
		duiHuan_TOP_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{  
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{ 
				// Clearing first is needed because a view can have only one parent, and Android
				// throws if a view that still has a parent is added again.
				centerLayout.removeAllViews();  
				if(checkedId == R.id.DuiHuan_TOP_JinBi_RB){
					centerLayout.addView(jinbi);
				}else if(checkedId == R.id.DuiHuan_TOP_DaoJu_RB){
					// 道具页不显示内容
				}else if(checkedId == R.id.DuiHuan_TOP_Vip_RB){
					centerLayout.addView(Vip);
				}

			}  
		}); 
	}
	/**
	 * 初始化控件
	 */
	private void setView(){
		centerLayout = (LinearLayout) findViewById(R.id.DuiHuan_Center_Layout);
		duiHuan_TOP_RadioGroup = (RadioGroup) findViewById(R.id.DuiHuan_TOP_RadioGroup);
	}
}
