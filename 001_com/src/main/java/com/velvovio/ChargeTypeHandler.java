/*
 * Runs on the handler's thread and steps the charge-type screen through its flow by message.what.
 * 1 marks the chosen option; 2 checks the SIM operator and opens a confirm dialog, handing it this
 * handler with codes 3 and 9. 3 shows the wait dialog, makes a new randomCode, sends the SMS and
 * schedules 4 after 4000 ms; 4 starts payCheckTask on a new thread, which answers with 4, 5, 6 or
 * 7. 5 and 9 re-enable Next, 6 broadcasts removal of the list, and 7 and 8 open the phone-number
 * and verification-code dialogs.
 */
package com.velvovio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.Map;

/**
 * 用于根据不同的消息提供各自的处理方式
 */
final class ChargeTypeHandler extends Handler { // 自定义一个从Handler继承的类
	private ChargeTypeLayout layout;

	ChargeTypeHandler(ChargeTypeLayout ctl) {
		this.layout = ctl;
	}

	@Override
	public final void handleMessage(Message message) {// 重写handleMessage函数
		super.handleMessage(message);
		if (message.what == 1) {// 选择充值方式
			int position = message.arg1; // 被选中的充值方式
			// arg1 carries a payfalg, not a row. Every option is rewritten, so with payfalg values
			// 1, 3, 5 and arg1 3 only the middle one is checked, and duplicates of 3 would all be
			// checked.
			for (Map map : layout.payOptions) { // 列表的 每一项选项
				if (position == Integer.valueOf(String.valueOf(map.get("payfalg"))).intValue()) {
					map.put("IsCheck", true); // 选中项，设置为true
				} else {
					map.put("IsCheck", false); // 未被 选中项设为false
				}
			}
			layout.adapter.notifyDataSetChanged(); // 刷新列表
		} else if (message.what == 2) {// 弹出发送短信确认框
			TelephonyManager telephonyManager = (TelephonyManager) layout.activity.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = telephonyManager.getSimOperator();// 获取手机运营商
			// An empty operator string also fails the equals check and takes the toast path.
			if (simOperator != null) {
				// SMS payment is offered only when the SIM operator code is 46001; any other
				// operator, or no SIM, gets a toast and Next is enabled again.
				if ("46001".equals(simOperator)) { // 该手机确是联通的
					UiFunctions.startConfirmDialog(
							layout.activity,
							layout.activity.getResources().getString(ResourceTool.GetResourceId(layout.activity,
									"linkpay_send_sms_text_char", "string")),this.layout.parentDialog,
									layout.handler, 3, 9);
				} else {
					Toast.makeText(layout.activity, ResourceTool.GetResourceId(layout.activity, "linkpay_you_not_unicon", "string"),
							Toast.LENGTH_SHORT).show();
					layout.nextEnabled = true;
				}
			} else { // 无SIM卡
				Toast.makeText(layout.activity, ResourceTool.GetResourceId(layout.activity, "linkpay_you_not_unicon", "string"),
						Toast.LENGTH_SHORT).show();
				layout.nextEnabled = true;
			}
		} else if (message.what == 3) { // 发送短信，并延时校验
			UiFunctions.startWaitDialog(
					layout.getResources().getString(
							ResourceTool.GetResourceId(layout.activity, "linkpay_sms_sending", "string")), layout.waitDialog,
					layout.activity); // 显示正在发送短信提示
			// randomCode is stored on the layout before sending because PayCheckTask later reads
			// the same field for its server check.
			layout.randomCode = DataTool.getUUID();
			layout.sendSMS(layout.randomCode);
			layout.handler.sendEmptyMessageDelayed(4, 4000L);
		} else if (message.what == 4) { // 启动校验线程
			new Thread(this.layout.payCheckTask).start();
		} else if (message.what == 5) { // 显示错误信息
			this.layout.nextEnabled = true;
			this.layout.waitDialog.dismiss();
			Bundle bundle = message.getData();
			String errorStr = bundle.getString("errorStr");
			Toast.makeText(this.layout.activity, errorStr, 8).show();
		} else if (message.what == 6) {
			// Only here is the dismiss guarded; 5 and 7 dismiss without checking.
			if (this.layout.waitDialog.isShowing()) {
				this.layout.waitDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.setAction("remove_chargetype_view");// 销毁支付方式列表
			intent.putExtra("flag", this.layout.flag);
			this.layout.activity.sendBroadcast(intent);
		} else if (message.what == 7) {
			this.layout.waitDialog.dismiss();
			EnterPhoneNumberDialog dialog = new EnterPhoneNumberDialog(this.layout.activity, this);
			dialog.show();
		} else if (message.what == 8) { // 弹出输入验证码界面
			EnterVerificationCodeDialog dialog = new EnterVerificationCodeDialog(
					this.layout.activity, this);
			dialog.show();
		} else if (message.what == 9) {
			this.layout.nextEnabled = true;
		}
	}
}
