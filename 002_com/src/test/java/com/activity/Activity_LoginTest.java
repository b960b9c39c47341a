/*
 * Robolectric tests of the login screen against the stub HallServer. Each test seeds a saved
 * account first, either in preferences or in the local database. It then reaches the login screen
 * from Splash through HallFlow, checks which account fills the fields, and logs in. After that it
 * follows the activity the app starts.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;

import com.db.MySqliteHelper;
import com.garvelor.hallerqw.R;
import com.utils.Utils;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.HallServer;

/** 登录：保存的账号进入大厅；本机库的账号、各登录状态（去注册见 Activity_RegistTest） */
@RunWith(RobolectricTestRunner.class)
public class Activity_LoginTest {

	/**
	 * Runs once before any test in the class, so every test in it talks to the same stub server.
	 */
	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/**
	 * Reads the current text of an EditText by view id, so the pre-filled account can be compared
	 * as a plain string.
	 */
	static String text(Activity_Login login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void savedAccountLogsInToHall() throws Exception {
		// 大厅上次保存的账号
		RuntimeEnvironment.getApplication().getSharedPreferences("person", Context.MODE_PRIVATE).edit()
				.putString("User", "test01").putString("Pwd", "123456").commit();
		// The preferences are committed before Splash is built, so the login screen reads
		// test01/123456 from "person" when it fills the fields.
		Activity_Login login = HallFlow.loginScreen();
		assertEquals("test01", text(login, R.id.login_User_ET));
		assertEquals("123456", text(login, R.id.login_Pwd_ET));

		login.findViewById(R.id.login_Btn).performClick();
		Activity_Hall hall = HallFlow.next(login, Activity_Hall.class);
		// These values come from the stub server's reply for test01, copied into Utils.user_info
		// before the hall opens.
		assertEquals("1", Utils.user_info.state);
		assertEquals("test01", Utils.user_info.uname);
		assertEquals("123456", Utils.user_info.upwd);
		assertEquals(7, Utils.user_info.sp);
		// 大厅配置已下载，账号存入本机库
		assertTrue(new File(hall.getFilesDir(), "hallXML.xml").exists());
		// The account just logged in is expected as the last row of findAll, and column 1 holds
		// the name.
		Cursor c = new MySqliteHelper(hall, 1).findAll();
		assertTrue(c.moveToLast());
		assertEquals("test01", c.getString(1));
		c.close();
		// 按 id 取一个账号，从第一行读起
		c = new MySqliteHelper(hall, 1).findOne(10001);
		// A new cursor sits before its first row, so moveToNext lands on the row matching id
		// 10001.
		assertTrue(c.moveToNext());
		assertEquals("test01", c.getString(1));
		c.close();
	}

	@Test
	public void loginStates_dbAccountAndErrors() throws Exception {
		// 没有上次的账号时取本机库里的
		ContentValues v = new ContentValues();
		v.put("_id", 10002);
		v.put("name", "lady02");
		v.put("pwd", "654321");
		v.put("show", 0);
		// The row goes straight into the "user" table before Splash starts, with no saved
		// preferences, so the login screen has to take lady02 from the database.
		new MySqliteHelper(RuntimeEnvironment.getApplication(), 1).getWritableDatabase().insert("user", null, v);
		Activity_Login login = HallFlow.loginScreen();
		assertEquals("lady02", text(login, R.id.login_User_ET));
		assertEquals("654321", text(login, R.id.login_Pwd_ET));

		// Each failed attempt reuses the same screen, and the test waits for that attempt's toast
		// before trying the next.
		HallFlow.login(login, "", "1");
		HallFlow.toast("用户名不能为空");
		HallFlow.login(login, "test01", "");
		HallFlow.toast("密码不能为空");
		HallFlow.login(login, "nobody99", "123456");
		HallFlow.toast("用户不存在");
		HallFlow.login(login, "test01", "badpwd");
		HallFlow.toast("密码错误");
		// After four rejected logins the button is still enabled, so the case-insensitive login
		// below can be clicked.
		assertTrue(login.findViewById(R.id.login_Btn).isEnabled());
		// 用户名不分大小写：发出的是小写名字，校验码也按它算
		HallFlow.login(login, "TEST01", "123456");
		HallFlow.next(login, Activity_Hall.class);
	}
}
