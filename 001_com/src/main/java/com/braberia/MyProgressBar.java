/*
 * A progress bar that draws one line of white text centred over the bar. setText2 only stores the
 * string and calls postInvalidate, so it can be called from any thread.
 */
package com.braberia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 开机画面的进度条，文字画在进度条上
 */
public class MyProgressBar extends ProgressBar {
	private String text = "";
	private Paint mPaint;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(getResources().getDisplayMetrics().density * 14);
	}

	public synchronized void setText2(String text) {
		this.text = text;
		postInvalidate();
	}

	public String getText2() {
		return text;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// Subtracting the text bounds' centre instead of half the text width allows for glyph
		// offsets. For example, a 200 px wide bar with bounds centreX 40 starts the text at x 60.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(text, x, y, mPaint);
	}
}
