/*
 * MM purchase callback that turns each SDK result code into readable text and sends it to
 * IAPHandler, so the toast appears on that handler's thread. The context argument is not kept.
 */
package com.pay.mm;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

/**
 * 移动 MM 计费回调，结果交给 IAPHandler 显示
 */
public class IAPListener implements OnPurchaseListener {
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		message.obj = code == PurchaseCode.INIT_OK ? "初始化成功" : "初始化失败：" + code;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		Message message = iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
		// Both ORDER_OK and AUTH_OK are reported as success, with the order id taken from the
		// result map.
		if (code == PurchaseCode.ORDER_OK || code == PurchaseCode.AUTH_OK) {
			message.obj = "订购成功，订单号：" + result.get(OnPurchaseListener.ORDERID);
		} else {
			message.obj = "订购失败：" + code;
		}
		message.sendToTarget();
	}
}
