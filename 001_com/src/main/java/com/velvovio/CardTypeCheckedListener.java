/*
 * Turns the checked card-type radio button into layout.cardType: unicom 1, mobile 0, telecom 2. An
 * unmatched id keeps the previous value, which starts at -1.
 */
package com.velvovio;

import android.widget.RadioGroup;

final class CardTypeCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private ShenZhouFuLayout layout;
	CardTypeCheckedListener(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
			// The ids are looked up by resource name again on every change.
			if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_chinaunicom_radiobutton", "id")){
				layout.cardType = 1;
			}else if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_chinamobile_radiobutton", "id")){
				layout.cardType = 0;
			}else if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_chinatelecom_radiobutton", "id")){
				layout.cardType = 2;
			}
	}
}
