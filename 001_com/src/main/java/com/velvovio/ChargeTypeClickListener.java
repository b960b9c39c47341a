package com.velvovio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 对“下一步”按钮添加监听事件
 */
final class ChargeTypeClickListener implements View.OnClickListener {
	/**
	 * Handles the Next button. Field nextEnabled acts as a one-shot guard against double submission.
	 */
	private ChargeTypeLayout layout;

	ChargeTypeClickListener(ChargeTypeLayout ctl) {
		this.layout = ctl;
	}

	@Override
	public final void onClick(View v) {
		if (this.layout.nextEnabled) {
			// The guard is cleared before any work starts. Each branch then either restores it, or
			// relies on handler message 2 (no Unicom SIM), 5 or 9 to set it again.
			this.layout.nextEnabled = false;
			if (this.layout.flag == 0) { // 没有选取充值方式
				Toast.makeText(
						this.layout.activity,
						ResourceTool.GetResourceId(this.layout.activity, "linkpay_choice_charge_style", "string"),Toast.LENGTH_SHORT).show();
				this.layout.nextEnabled = true;
			} else if (this.layout.flag == 1) { // 充值方式为中国联通
				if (!"".equals(DataTool.getShareData(this.layout.activity, "payment_playerid"))) { // 已保存手机号
					// A saved mobile number is reused only while the subscriber ID matches the one
					// stored with it. Otherwise the SMS check runs again.
					if (DataTool.getShareData(this.layout.activity, "payment_playersi").equals(PhoneBaseUtil.getSubscriberId(this.layout.activity))) { // SIM卡未更换
						Intent intent = new Intent();
						intent.setAction("remove_chargetype_view");
						intent.putExtra("flag", this.layout.flag);
						this.layout.activity.sendBroadcast(intent);
					} else {
						this.layout.handler.sendEmptyMessage(2);// 发送短信消息
					}
				} else{
					this.layout.handler.sendEmptyMessage(2);// 发送短信消息
				}
			} else {
				Intent intent = new Intent();
				intent.setAction("remove_chargetype_view");// 销毁当前界面
				intent.putExtra("flag", this.layout.flag);
				this.layout.activity.sendBroadcast(intent);
			}
		}
	}
}
