/*
 * Fills a grid of payment amount cells from a list of Pay_XML_info records, one cell per record.
 * getView inflates or reuses a cell, then styles it by screen width: above 950 pixels it swaps in
 * an image chosen by the record's dex code, and on narrower screens it shrinks two text sizes. It
 * then copies the record's fields into the cell's text views. When Utils.imageType_Info is set, it
 * also applies that object's shared payitem_param layout.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.Pay_XML_info;
import com.garvelor.hallerqw.R;
import com.utils.Utils;

import java.util.List;

public class PayNum_Gridview_Adapter extends BaseAdapter {

	/**
	 * Owned by the caller; getCount reads its size on every call, so it must be non-null.
	 */
	private List<Pay_XML_info> data;
	private Context context;

	public PayNum_Gridview_Adapter(List<Pay_XML_info> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0, so callers that need the record index data
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated only when the grid offers none to recycle; the view lookups
		// below run on every call.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_paynumber_item, null);
		}
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.pay_gridview_item);

		ImageView pay_gridview1_item_img = (ImageView) convertView
				.findViewById(R.id.pay_gridview_item_img);
		TextView pay_gridview1_item_info = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_Info);
		TextView pay_gridview1_item_Rmb = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_Rmb);
		TextView pay_gridview1_item_coin = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_coin);
		TextView pay_gridview1_item_gv = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_gv);
		TextView pay_gridview1_item_dex = (TextView) convertView
				.findViewById(R.id.pay_gridview_item_dex);

		// Screen width in pixels selects the styling: 1080 takes the image branch, 860 sets sizes
		// 13 and 15, and 720 sets 11 and 13; exactly 840, or anything from 870 to 950, changes
		// nothing.
		int dm = Utils.getwidthPixels(context);
		if (dm > 950) {
			// dex is compared with "1" through "6"; any other value leaves the image as it was,
			// and a null dex throws here.
			if (data.get(position).dex.equals("1")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_10_new);
			} else if (data.get(position).dex.equals("2")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_30_new);
			} else if (data.get(position).dex.equals("3")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_50_new);
			} else if (data.get(position).dex.equals("4")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_100_new);
			} else if (data.get(position).dex.equals("5")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_200_new);
			} else if (data.get(position).dex.equals("6")) {
				pay_gridview1_item_img.setImageResource(R.drawable.pay_500_new);
			}
		} else if (dm < 870 && dm > 840) {
			pay_gridview1_item_info.setTextSize(13);
			pay_gridview1_item_coin.setTextSize(15);
		} else if (dm < 840) {
			pay_gridview1_item_info.setTextSize(11);
			pay_gridview1_item_coin.setTextSize(13);
		}

		// Every cell gets the same background whatever the width branch.
		layout.setBackgroundResource(R.drawable.pay_bg3);
		pay_gridview1_item_info.setText(data.get(position).info);
		// Appending an empty string turns rmb into text whatever its type.
		pay_gridview1_item_Rmb.setText(data.get(position).rmb + "");
		pay_gridview1_item_coin.setText(data.get(position).coin);
		pay_gridview1_item_gv.setText(data.get(position).gv);
		pay_gridview1_item_dex.setText(data.get(position).dex);
		// The shared layout is applied only once Utils.imageType_Info exists; otherwise the cell
		// keeps the params it was inflated with.
		if (null != Utils.imageType_Info) {
			convertView.setLayoutParams(Utils.imageType_Info.payitem_param);
		}
		return convertView;
	}

}
