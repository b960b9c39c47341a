/*
 * Caches the six views of one two-column row so recycled rows skip findViewById.
 */
package com.velvovio;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 定义一个view的临时类
 */
final class ChargeTypeViewHolder {
	LinearLayout firstLinear;
	ImageView firstRadio;
	ImageView firstImage;
	LinearLayout secondLinear;
	ImageView secondRadio;
	ImageView secondImage;
}
