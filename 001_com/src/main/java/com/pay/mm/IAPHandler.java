/*
 * Handler that toasts the text carried in obj for the MM SDK init and billing messages; any other
 * what code is ignored. IAPListener builds these messages.
 */
package com.pay.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

/**
 * 移动 MM 计费结果显示
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;

	private Context context;

	public IAPHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
		case BILL_FINISH:
			Utils.Toast(context, (String) msg.obj);
			break;
		}
	}
}
