/*
 * Base for tabbed screens that show child activities inside one view of their own layout. onCreate
 * fetches the container and lets the subclass wire its radio buttons, which report to this class
 * as their checked-change listener. Subclasses handle onCheckedChanged and call setContainerView
 * to swap in a child page. getContainer and initRadioBtns run inside super.onCreate, so the views
 * they look up must already be in place by then.
 */
package com.braberia;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 多标签页的ActivityGroup：子Activity显示在容器中
 */
@SuppressWarnings("deprecation")
public abstract class AbstractMyActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Set once in onCreate; setContainerView and leftRemoveAllView rely on it.
	 */
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = getContainer();
		initRadioBtns();
	}

	/** 子Activity的容器 */
	protected abstract ViewGroup getContainer();

	/** 设置各标签的单选按钮 */
	protected abstract void initRadioBtns();

	protected void initRadioBtn(int id) {
		RadioButton radioButton = (RadioButton) findViewById(id);
		radioButton.setOnCheckedChangeListener(this);
	}

	/**
	 * 在容器中显示子Activity
	 * 
	 * @param id
	 *            LocalActivityManager中的标识
	 * @param activity
	 */
	protected void setContainerView(String id, Class<?> activity) {
		// Clears the previous page first, so after this call the container holds just the new
		// page.
		leftRemoveAllView();
		Intent intent = new Intent(this, activity);
		// The id keys the child in LocalActivityManager, which can hand back a child already
		// running under that id instead of starting another.
		container.addView(getLocalActivityManager().startActivity(id, intent)
				.getDecorView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 清空容器 */
	public void leftRemoveAllView() {
		container.removeAllViews();
	}
}
