/*
 * Shows the pay options in layout.payOptions two per list row, each cell showing a logo picked by
 * the option's "payfalg" value and a checked or unchecked mark from its "IsCheck" value. Tapping a
 * cell makes its listener store the pay type in layout.flag and post message 1 to layout.handler.
 * The handler then rewrites every option's IsCheck and calls notifyDataSetChanged, so getView runs
 * again and the marks follow the new choice. The adapter and the handler share the same payOptions
 * list.
 */
package com.velvovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 将数据填充到布局中
 */
final class ChargeTypeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	ChargeTypeLayout layout;

	public ChargeTypeAdapter(ChargeTypeLayout ctl, Context context) {
		this.layout = ctl;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context); //实例化布局加载器，用于将布局文件按组件实例化
	}

	
	
	@Override
	public final int getCount() {
		// Rows hold two options, so the count is half the option count rounded up: 5 options give
		// 2.5, rounded to 3 rows; 4 give 2; an empty list gives 0.
		return Math.round((float)(layout.payOptions.size() / 2.0));
	}

	@Override
	public final Object getItem(int position) {
		// The position here indexes options, while rows are positions × 2. The adapter itself uses
		// layout.payOptions directly.
		return layout.payOptions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,ViewGroup parent) {
		
		ChargeTypeViewHolder holder = null;
		// A new row is inflated, and its six views are looked up once and cached in the tag.
		// Recycled rows reuse that holder, so every value below must be set on each call or the
		// old row's state shows through.
		if (convertView == null) {
			holder = new ChargeTypeViewHolder();
			convertView = this.inflater.inflate(ResourceTool.GetResourceId(this.context, "linkpay_charge_type_line", "layout"),null);
			holder.firstLinear = ((LinearLayout) convertView.findViewById(ResourceTool.GetResourceId(this.context, "linkpay_change_type_line_first_linear", "id")));
			holder.firstRadio = ((ImageView) convertView.findViewById(ResourceTool.GetResourceId(this.context,"linkpay_change_type_line_first_rediobutton", "id")));
			holder.firstImage = ((ImageView) convertView.findViewById(ResourceTool.GetResourceId(this.context,"linkpay_change_type_line_first_imageview", "id")));
			holder.secondLinear = ((LinearLayout) convertView.findViewById(ResourceTool.GetResourceId(this.context,"linkpay_change_type_line_second_linear", "id")));
			holder.secondRadio = ((ImageView) convertView.findViewById(ResourceTool.GetResourceId(this.context, "linkpay_change_type_line_second_rediobutton", "id")));
			holder.secondImage = ((ImageView) convertView.findViewById(ResourceTool.GetResourceId(this.context,"linkpay_change_type_line_second_imageview", "id")));
			convertView.setTag(holder); //为 View 设置标签，以便回收 View 时可以取得当前View 组件的资源
		} else {
			holder = (ChargeTypeViewHolder) convertView.getTag(); //取得 ViewHolder 对象，从对象中取得 ViewHolder
		}
		
		// Row 2 covers options 4 and 5. With 5 options, index 4 is the last one, so the second
		// cell is hidden below.
		int index = position * 2;//布局有俩列
		// The value is read through String.valueOf, so it may be stored as a number or as a
		// numeric string; anything else throws NumberFormatException. A value outside 1 to 5 sets
		// no logo and leaves a recycled row's old image.
		int payfalg = Integer.valueOf(String.valueOf(this.layout.payOptions.get(index).get("payfalg")));
		if (payfalg == 1) {//加载联通logo
			holder.firstImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_lt_logo_recharge","drawable"));
		} else if (payfalg == 2) {//神州付，加载神州logo
			holder.firstImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_shenzhoufu","drawable"));
		} else if (payfalg == 3) {
			holder.firstImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_zhifubao","drawable"));
		} else if (payfalg == 4) {//联通沃币充值
			holder.firstImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_wobi_recharge","drawable"));
		} else if (payfalg == 5) {//其他充值
			holder.firstImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_qita_recharge","drawable"));
		}
		// A fresh listener is attached on every bind, so a recycled cell reports its current
		// option and not the one it showed before.
		holder.firstLinear.setOnClickListener(new FirstChargeTypeClickListener(this, payfalg));
		// Boolean.valueOf(String) is true only for "true" in any letter case; a missing key
		// becomes "null" and reads as unchecked.
		boolean IsFirstCheck = Boolean.valueOf(String.valueOf(this.layout.payOptions.get(index).get("IsCheck")));
		System.out.println("isFirstCheck=" + IsFirstCheck);
		if (IsFirstCheck) {
			holder.firstRadio.setBackgroundResource(ResourceTool.GetResourceId(this.context, "linkpay_checked","drawable"));
		} else {
			holder.firstRadio.setBackgroundResource(ResourceTool.GetResourceId(this.context, "linkpay_unchecked","drawable"));
		}

		// With an odd option count, the last row has only a first column. The second column is
		// then hidden, so a recycled row shows nothing there.
		if (index != this.layout.payOptions.size() - 1) {//判断该行是否有第二项
			holder.secondLinear.setVisibility(View.VISIBLE);
			//可选支付方式的第二列
			index++;// 处于第二列
			int payfalg2 = Integer.valueOf(String.valueOf(this.layout.payOptions.get(index).get("payfalg")));
			if (payfalg2 == 1) {
				holder.secondImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_lt_logo_recharge","drawable"));//设置logo
			} else if (payfalg2 == 2) {
				holder.secondImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_shenzhoufu","drawable"));
			} else if (payfalg2 == 3) {
				holder.secondImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_zhifubao","drawable"));
			} else if (payfalg2 == 4) {
				holder.secondImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_wobi_recharge","drawable"));
			} else if (payfalg2 == 5) {
				holder.secondImage.setImageResource(ResourceTool.GetResourceId(this.context, "linkpay_qita_recharge","drawable"));
			}
			holder.secondLinear.setOnClickListener(new SecondChargeTypeClickListener(this, payfalg2));
			
			boolean isSecondCheck = Boolean.valueOf(String.valueOf(this.layout.payOptions.get(index).get("IsCheck")));
			if (isSecondCheck) {
				holder.secondRadio.setBackgroundResource(ResourceTool.GetResourceId(this.context, "linkpay_checked", "drawable"));//选中
			} else {
				holder.secondRadio.setBackgroundResource(ResourceTool.GetResourceId(this.context, "linkpay_unchecked","drawable"));//未选中
			}
		} else {
			// INVISIBLE, unlike GONE, keeps the cell's space in the row.
			holder.secondLinear.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
