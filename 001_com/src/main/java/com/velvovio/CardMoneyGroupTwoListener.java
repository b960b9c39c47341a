/*
 * Mirror of the first card-value listener for the second group. It clears the other group's check,
 * then sets cardValue to 50 or 100 from the checked button's resource id.
 */
package com.velvovio;

import android.widget.RadioGroup;

final class CardMoneyGroupTwoListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	private ShenZhouFuLayout layout;
	CardMoneyGroupTwoListener(ShenZhouFuLayout _layout) {
		this.layout = _layout;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == null){
			return;
		}
		if(checkedId < 0) return;
		// busy stays true while the other group is cleared, so the callback fired by that clear
		// returns here untouched.
		if(layout.busy) return;
		if(group == layout.cardMoneyGroup){layout.busy = true;layout.cardMoneyGroup2.clearCheck();layout.busy = false;}else if(group == layout.cardMoneyGroup2){layout.busy = true;layout.cardMoneyGroup.clearCheck();layout.busy = false;}
		
		if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_cardmoney_50_radiobutton", "id")){
			layout.cardValue = 50;
		}else if(checkedId==ResourceTool.GetResourceId(layout.activity, "linkpay_shenzhoufu_cardmoney_100_radiobutton", "id")){
			layout.cardValue = 100;
		}
	}
}
