/*
 * Caches one record row's container and six text views so RecordsAdapter can skip repeated
 * lookups.
 */
package com.velvovio;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RecordViewHolder {
	LinearLayout layout;
	TextView orderNumView;
	TextView productView;
	TextView priceView;
	TextView payWayView;
	TextView payResultView;
	TextView dealTimeView;
	RecordViewHolder(RecordsConsumptionActivity ra) {
	}
}
