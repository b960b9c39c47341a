/*
 * Supplies a grid with one cell per PayType_XML_info entry, each showing a payment type's name,
 * its type number and the same amount fields used by the amount grid. getView chooses the cell
 * background from the type: fixed images for types 1 to 7 and 11, and pay_bg3 for types above 50.
 * For types above 50 it also applies width-dependent text sizes or an icon, using the screen width
 * from Utils.getwidthPixels. Other types keep whatever background the layout or a recycled cell
 * already has, and every cell gets the shared Utils.imageType_Info.pay_param layout params.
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

import com.info.PayType_XML_info;
import com.pay.R;
import com.utils.Utils;

import java.util.List;

/**
 * 充值类型适配器
 *
 */
public class PayType_Gridview_Adapter extends BaseAdapter {

	private Context context;
	private List<PayType_XML_info> data;
	public PayType_Gridview_Adapter(List<PayType_XML_info> data,Context context){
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
		// Returns null for every position; getView reads the list directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		// Inflates only when no recycled cell is offered; otherwise the earlier cell's views are
		// filled again.
		if(convertView == null){
			convertView = (LayoutInflater.from(context)).inflate(R.layout.view_paytype_item, null);
		}
		ImageView pay_gridview2_item_img = (ImageView)convertView.findViewById(R.id.pay_gridview2_item_img);
		TextView pay_gridview2_item_info = (TextView)convertView.findViewById(R.id.pay_gridview2_item_info);

		TextView pay_gridview2_item_infos = (TextView)convertView.findViewById(R.id.pay_gridview2_item_Info_s);
		TextView pay_gridview2_item_Rmb = (TextView)convertView.findViewById(R.id.pay_gridview2_item_Rmb);
		TextView pay_gridview2_item_coin = (TextView)convertView.findViewById(R.id.pay_gridview2_item_coin);
		TextView pay_gridview2_item_gv = (TextView)convertView.findViewById(R.id.pay_gridview2_item_gv);
		TextView pay_gridview2_item_dex = (TextView)convertView.findViewById(R.id.pay_gridview2_item_dex);
		//相对布局
		RelativeLayout layout1 = (RelativeLayout)convertView.findViewById(R.id.pay_gridview2_item);
		TextView pay_gridview2_item_ZHIFU = (TextView)convertView.findViewById(R.id.pay_gridview2_item_ZHIFU);
		
		
		// Types 1, 2 and 11 share the phone image, and each fixed-image branch also hides the icon
		// view.
		if(data.get(position).type == 1 || data.get(position).type == 2 || data.get(position).type == 11){
			layout1.setBackgroundResource(R.drawable.pay_phone);//手机图片
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type == 3){
			layout1.setBackgroundResource(R.drawable.pay_alipay);
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type == 4){
			layout1.setBackgroundResource(R.drawable.pay_phone_card);
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type == 5){
			layout1.setBackgroundResource(R.drawable.pay_card);
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type == 6){
			layout1.setBackgroundResource(R.drawable.pay_bank);
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type == 7){
			layout1.setBackgroundResource(R.drawable.pay_bank);
			pay_gridview2_item_img.setVisibility(View.GONE);
		}else if(data.get(position).type > 50){
			//处理分辨率
			int dm = Utils.getwidthPixels(context); //获取分辨率

			// Text shrinks as in the amount grid: widths 841 to 869 give sizes 12 and 14, and 839
			// or less gives 10 and 12.
			if( dm < 870 && dm > 840){
				pay_gridview2_item_infos.setTextSize(12);
				pay_gridview2_item_coin.setTextSize(14);
			}else if(dm < 840){
				pay_gridview2_item_infos.setTextSize(10);
				pay_gridview2_item_coin.setTextSize(12);
			}else{
				if(data.get(position).dex.equals("2")){
					pay_gridview2_item_img.setImageResource(R.drawable.pay_10_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				}else if(data.get(position).dex.equals("3")){
					pay_gridview2_item_img.setImageResource(R.drawable.pay_30_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				}else if(data.get(position).dex.equals("4")){
					pay_gridview2_item_img.setImageResource(R.drawable.pay_100_new);
					pay_gridview2_item_img.setVisibility(View.VISIBLE);
				}
				
			}
			// Set after the width checks, so every type above 50 ends up with pay_bg3 whichever
			// width branch ran.
			layout1.setBackgroundResource(R.drawable.pay_bg3); //设置背景
		}
			
		
		pay_gridview2_item_infos.setText(data.get(position).info); //设置多少点
		// Appending "" turns rmb into text, so setText never takes a numeric value as a resource
		// id.
		pay_gridview2_item_Rmb.setText(data.get(position).rmb+"");
		pay_gridview2_item_coin.setText(data.get(position).coin); //设置多少金币
		pay_gridview2_item_gv.setText(data.get(position).gv); //设置多少超级金币
		pay_gridview2_item_dex.setText(data.get(position).dex); //识别图标类型
		// The type number is converted to text the same way, for the same reason.
		pay_gridview2_item_ZHIFU.setText(data.get(position).type+""); //设置支付类型编号
		pay_gridview2_item_info.setText(data.get(position).name.toString()); // 显示支付类型名称
		// Every cell shares the single pay_param object from Utils, so all cells get the same
		// size.
		convertView.setLayoutParams(Utils.imageType_Info.pay_param);
		return convertView;
	}

}
