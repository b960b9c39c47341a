/*
 * A Gallery that turns each child around the vertical axis in proportion to how far its centre
 * lies from the gallery's centre. Static transformations are enabled in both constructors so
 * Gallery asks getChildStaticTransformation for a matrix for each child when drawing.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 注册选角色：两侧的图片按离中心的距离转向
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	private Camera mCamera = new Camera();
	/**
	 * Largest turn either way, in degrees.
	 */
	private int mMaxRotationAngle = 50;

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int rotationAngle = 0;
		if (child.getWidth() > 0) {
			// Offset measured in child widths: a 200 px child 100 px left of centre gets 100 * 50
			// / 200 = 25 degrees; integer division truncates.
			rotationAngle = (center - childCenter) * mMaxRotationAngle / child.getWidth();
		}
		// Children far away are clamped, e.g. 400 px off for a 200 px child gives 100, cut to 50.
		rotationAngle = Math.max(-mMaxRotationAngle, Math.min(mMaxRotationAngle, rotationAngle));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Turns about the child's centre: the pre-translate moves the centre to the origin and the
		// post-translate moves it back.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		return true;
	}
}
