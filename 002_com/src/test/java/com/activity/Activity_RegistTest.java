/*
 * Robolectric tests of the registration screen, reached from the login screen's register button.
 * fill types a name, password and nickname and presses OK. Each test then waits for the toast or
 * the next activity that the stub server's answer leads to.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.CoverFlow;
import com.garvelor.hallerqw.R;
import com.thread.Thread_Regist;
import com.utils.MessageType;
import com.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.HallServer;

/** 注册：选角色、注册，成功后登录进大厅；输入检查、昵称校验与注册的答复 */
@RunWith(RobolectricTestRunner.class)
public class Activity_RegistTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/**
	 * Goes through Splash and the login screen, so Activity_Regist is built from the Intent the
	 * app itself started.
	 */
	static Activity_Regist registScreen() throws Exception {
		Activity_Login login = HallFlow.loginScreen();
		login.findViewById(R.id.login_Regist_Btn).performClick();
		return HallFlow.next(login, Activity_Regist.class);
	}

	static void fill(Activity_Regist reg, String name, String pwd, String nick) {
		((EditText) reg.findViewById(R.id.Register_Phone_ET)).setText(name);
		((EditText) reg.findViewById(R.id.Register_Pwd_ET)).setText(pwd);
		((EditText) reg.findViewById(R.id.Phone_Regist_nick)).setText(nick);
		// Each call presses OK once and replaces all three fields, so one screen serves several
		// attempts in a row.
		reg.findViewById(R.id.Regist_OK_Btn).performClick();
	}

	@Test
	public void registerLogsInToHall() throws Exception {
		Activity_Regist reg = registScreen();
		// 第 4 个角色：男，头像 2
		((CoverFlow) reg.findViewById(R.id.Regist_Img)).setSelection(3);
		// Lets the CoverFlow's selection callback run, which updates part_name for the role at
		// position 3.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("大伟", ((TextView) reg.findViewById(R.id.part_name)).getText().toString());
		reg.findViewById(R.id.Regist_visible_Text).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.Regist_text_Center).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.Regist_Img_Center).getVisibility());

		// The remainder keeps at most 8 digits, for example 123456789012 % 100000000 = 56789012,
		// so each run uses a new name and nickname.
		String id = Long.toString(System.nanoTime() % 100000000L);
		fill(reg, "reg" + id, "abc123", "新人" + id);
		Activity_Regist_OK ok = HallFlow.next(reg, Activity_Regist_OK.class);
		String shown = ((TextView) ok.findViewById(R.id.regist_ok_info)).getText().toString();
		assertTrue(shown, shown.contains("reg" + id) && shown.contains("新人" + id));
		// Sex "1" and head 2 follow from the role chosen at position 3.
		assertEquals("1", Utils.user_info.sex);
		assertEquals(2, Utils.user_info.head);

		ok.findViewById(R.id.regist_ok_Btn).performClick();
		HallFlow.next(ok, Activity_Hall.class);
	}

	@Test
	public void inputChecks_nameLengthNickThenBack() throws Exception {
		Activity_Regist reg = registScreen();
		// These four cases are rejected before any request: an empty name, a password under 6 or
		// over 20 characters, and an empty nickname.
		fill(reg, "", "abc123", "x");
		HallFlow.toast("用户名不能为空");
		fill(reg, "someone1", "12345", "x");
		HallFlow.toast("密码必须6位以上");
		fill(reg, "someone1", "123456789012345678901", "x");
		HallFlow.toast("密码必须20位以下");
		fill(reg, "someone1", "123456", "");
		HallFlow.toast("昵称不能为空");
		// 返回键回到登录
		reg.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key returns the app to the login screen through a started Intent, which next
		// follows.
		HallFlow.next(reg, Activity_Login.class);
	}

	@Test
	public void serverAnswers_nickCheckAndReg() throws Exception {
		Activity_Regist reg = registScreen();
		// 昵称校验 4 / 5
		fill(reg, "someone1", "123456", "测试玩家");
		HallFlow.toast("昵称已存在");
		fill(reg, "someone1", "123456", "a b");
		HallFlow.toast("昵称格式不对");
		// 注册答复 3 / 2
		String id = Long.toString(System.nanoTime() % 100000000L);
		fill(reg, "test01", "123456", "甲" + id);
		HallFlow.toast("用户名已存在");
		fill(reg, "ab", "123456", "乙" + id);
		HallFlow.toast("用户名格式不对");
		// 昵称校验的请求失败：提示网络错误
		Handler handler = ReflectionHelpers.getField(reg, "handler");
		// The private handler is fetched by reflection and given a request to an address the test
		// expects to fail. The CHECK_NICK_IS_EXIST reply then shows the network error toast.
		new Thread_Regist(handler, "http://localhost:1/game/webtool/gamereg/check_user_nick.php", Utils.Check_nick_Map("丙" + id), MessageType.CHECK_NICK_IS_EXIST).start();
		HallFlow.toast("网络错误");
	}
}
