package com.braberia;

import com.utils.Utils;

/**
 * 金币兑换：兑换商城网页（用户的兑换券和金币）
 */
public class Activity_DuiHuan_JinBi extends View_Web {

	@Override
	protected String url() {
		return Utils.WEB_DUIHUAN + "&uid=" + Utils.user_info.id + "&pwd=" + Utils.user_info.upwd;
	}
}
