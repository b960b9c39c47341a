/*
 * Feeds the records list of RecordsConsumptionActivity to a ListView, one inflated row per record.
 * getCount reads the activity's list on every call, so the list must be set before the adapter is
 * attached; initAdapter attaches it only after the query succeeds. getView inflates a row once,
 * stores its views in a RecordViewHolder tag and reuses them for recycled rows. It then fills the
 * row from that record's map.
 */
package com.velvovio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

final class RecordsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private RecordsConsumptionActivity activity;
	private Context context;

	public RecordsAdapter(RecordsConsumptionActivity ra, Context context) {
		activity = ra;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return activity.records.size();
		
	}

	/**
	 * Returns the position itself, not the record; callers that need data must index records.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int itemid, View view, ViewGroup parent) {
		RecordViewHolder holder = null;
		// A null view means there is no recycled row, so the layout is inflated and its views are
		// looked up once.
		if (view == null) {
			holder = new RecordViewHolder(activity);
			view = inflater.inflate(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line", "layout"), null);
			holder.layout = (LinearLayout)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_linear", "id"));
			holder.orderNumView= (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_ordernum", "id"));
			holder.productView = (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_product", "id"));
			holder.priceView = (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_price", "id"));
			holder.payWayView= (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_pay_way", "id"));
			holder.payResultView = (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_pay_result", "id"));
			holder.dealTimeView = (TextView)view.findViewById(ResourceTool.GetResourceId(context, "linkpay_activity_recordsconsumption_line_deal_time", "id"));

			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) view.getTag();
		}
		// Even positions get the lighter grey and odd ones the darker, which gives alternating row
		// shades.
		if(itemid%2 == 0){
			holder.layout.setBackgroundColor(Color.parseColor("#706e73"));
		} else {
			holder.layout.setBackgroundColor(Color.parseColor("#4b494c"));
		}
		// The shown number is 1-based: position 0 displays "1".
		holder.orderNumView.setText(""+(itemid+1));
		// Each record is a Map. String.valueOf turns a missing key into the text "null".
		holder.productView.setText(String.valueOf(((Map)activity.records.get(itemid)).get("softgood")));
		holder.priceView.setText(String.valueOf(((Map)activity.records.get(itemid)).get("money")));
		holder.payWayView.setText(String.valueOf(((Map)activity.records.get(itemid)).get("paytype")));
		holder.payResultView.setText(String.valueOf(((Map)activity.records.get(itemid)).get("paystate")));
		holder.dealTimeView.setText(String.valueOf(((Map)activity.records.get(itemid)).get("time")));

		return view;
	}
}
