/*
 * Supplies a grid with one cell per Pay_XML_info entry, each showing the entry's info, rmb, coin,
 * gv and dex values. getView inflates view_paynumber_item only when the grid passes no recycled
 * view, then uses the screen width from Utils.getwidthPixels to pick either an icon or smaller
 * text sizes. It ends by applying the shared layout params from
 * Utils.imageType_Info.payitem_param. The constructor keeps the list it is given, and getCount and
 * getView read that list on every call.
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
import com.pay.R;
import com.utils.Utils;

import java.util.List;

public class PayNum_Gridview_Adapter extends BaseAdapter{

	private Context context;
	private List<Pay_XML_info> data;
	public PayNum_Gridview_Adapter(List<Pay_XML_info> data,Context context){
		this.data = data;
		this.context = context;
		
	}


	@Override
	public int getCount() {

		// The cell count is the size of the held list at the moment the grid asks.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so callers cannot get an entry through getItem; getView
		// reads the list directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled cell is offered; a reused cell keeps any image or text
		// size that an earlier position set on it.
		if(convertView == null){
			convertView = (LayoutInflater.from(context)).inflate(R.layout.view_paynumber_item, null);
		}
		RelativeLayout layout1 = (RelativeLayout)convertView.findViewById(R.id.pay_gridview_item);
		
		ImageView pay_gridview1_item_img = (ImageView)convertView.findViewById(R.id.pay_gridview_item_img);
		TextView pay_gridview1_item_info = (TextView)convertView.findViewById(R.id.pay_gridview_item_Info);
		TextView pay_gridview1_item_Rmb = (TextView)convertView.findViewById(R.id.pay_gridview_item_Rmb);
		TextView pay_gridview1_item_coin = (TextView)convertView.findViewById(R.id.pay_gridview_item_coin);
		TextView pay_gridview1_item_gv = (TextView)convertView.findViewById(R.id.pay_gridview_item_gv);
		TextView pay_gridview1_item_dex = (TextView)convertView.findViewById(R.id.pay_gridview_item_dex);
		
		//处理分辨率
				int dm = Utils.getwidthPixels(context); //获取分辨率
				// Above 950 only the icon changes: dex "1" to "6" map in order to pay_10_new
				// through pay_500_new, so dex "3" picks pay_50_new, and any other dex leaves the
				// image as it was.
				if( dm > 950){
					if(data.get(position).dex.equals("1")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_10_new);
					}else if(data.get(position).dex.equals("2")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_30_new);
					}else if(data.get(position).dex.equals("3")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_50_new);
					}else if(data.get(position).dex.equals("4")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_100_new);
					}else if(data.get(position).dex.equals("5")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_200_new);
					}else if(data.get(position).dex.equals("6")){
						pay_gridview1_item_img.setImageResource(R.drawable.pay_500_new);
					}
					
				}else{
					// Narrower screens shrink the text instead: width 860 gives sizes 12 and 14,
					// width 800 gives 10 and 12, and widths of exactly 840 or from 870 to 950 keep
					// the layout's sizes.
					if( dm < 870 && dm > 840){
						pay_gridview1_item_info.setTextSize(12);
						pay_gridview1_item_coin.setTextSize(14);
					}else if(dm < 840){
						pay_gridview1_item_info.setTextSize(10);
						pay_gridview1_item_coin.setTextSize(12);
					}
					
				}
				
				layout1.setBackgroundResource(R.drawable.pay_bg3); //设置背景
				pay_gridview1_item_info.setText(data.get(position).info); //设置多少点
				// Appending "" turns rmb into text, so setText never takes a numeric value as a
				// resource id.
				pay_gridview1_item_Rmb.setText(data.get(position).rmb+"");
				pay_gridview1_item_coin.setText(data.get(position).coin); //设置多少金币
				pay_gridview1_item_gv.setText(data.get(position).gv); //设置多少超级金币
				pay_gridview1_item_dex.setText(data.get(position).dex); //识别图标类型
		
		
		// The layout params come from one object held in Utils, so every cell gets the same size.
		convertView.setLayoutParams(Utils.imageType_Info.payitem_param);
		return convertView;
	}

}
