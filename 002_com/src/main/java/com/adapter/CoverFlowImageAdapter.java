/*
 * Feeds a fixed array of drawable resource ids to a gallery as ImageViews stretched to fill their
 * bounds, one per id.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.utils.Utils;

/**
 * 注册选角色的图片
 */
public class CoverFlowImageAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mImageIds;

	public CoverFlowImageAdapter(Context c, Integer[] ImageIds, int type) {
		mContext = c;
		mImageIds = ImageIds;
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return mImageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on each call instead of reusing convertView; all images share
		// the layout params in Utils.imageType_Info, so they all get the same size.
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mImageIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(Utils.imageType_Info.juese_param);
		return imageView;
	}
}
