/*
 * Keeps the two card-value radio groups mutually exclusive and maps this group's 10, 20 and 30
 * buttons to the layout's cardValue.
 */
package com.velvovio;

import android.widget.RadioGroup;

final class CardMoneyGroupOneListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private ShenZhouFuLayout layout;
	CardMoneyGroupOneListener(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == null){
			return;
		}
		if(checkedId < 0) return;
		if(layout.busy)return;
		// Clearing the other group makes its listener run with checkedId -1. busy is set during
		// the clear, so that nested call returns without clearing back or changing cardValue.
		if(group == layout.cardMoneyGroup){layout.busy = true;layout.cardMoneyGroup2.clearCheck();layout.busy = false;}else if(group == layout.cardMoneyGroup2){layout.busy = true;layout.cardMoneyGroup.clearCheck();layout.busy = false;}
		if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_cardmoney_10_radiobutton", "id")){
			layout.cardValue = 10;
		}else if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_cardmoney_20_radiobutton", "id")){
			layout.cardValue = 20;
		}else if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_cardmoney_30_radiobutton", "id")){
			layout.cardValue = 30;
		}
	}
}
