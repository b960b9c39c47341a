/*
 * Only dismisses the dialog; the layout argument is accepted but not stored.
 */
package com.velvovio;

import android.content.DialogInterface;

/**
 * 取消退出，留在查询界面
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	ExitCancelListener(GetSMSErrorLayout _layout) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
