/*
 * Opens the exchange shop page and sends the current user's ID and encoded password as the POST
 * form.
 */
package com.braberia;

import android.net.Uri;

import com.utils.Utils;

/**
 * 金币兑换：兑换商城网页（用户的兑换券和金币）
 */
public class Activity_DuiHuan_JinBi extends View_Web {

	@Override
	protected String url() {
		return Utils.WEB_DUIHUAN;
	}

	/** 密码放在 POST 正文里，不进网址 */
	@Override
	protected String post() {
		return "uid=" + Utils.user_info.id + "&pwd=" + Uri.encode(Utils.user_info.upwd);
	}
}
