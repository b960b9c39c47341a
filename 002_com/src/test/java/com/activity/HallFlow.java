/*
 * Shared helpers for the hall tests. waitFor polls a condition while running the main looper. next
 * waits for an activity Intent from a given screen, checks the class and builds that activity.
 * loginScreen, login and hall chain these from Splash into the hall. host patches a platform
 * feature flag before any hall is set up, and assertExits checks that a job calls System.exit(0).
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.garvelor.hallerqw.R;
import com.garvelor.hallerqw.Splash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** 大厅测试共用：等后台线程、沿着应用自己的跳转走下去 */
public class HallFlow {

	/** 边跑主线程消息边等，最多 15 秒 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Gives a 15000 ms deadline. The failure message includes the latest toast, which usually
		// explains why the flow stopped.
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("等待超时，最后的提示：" + ShadowToast.getTextOfLatestToast());
			}
			// The sleep gives background threads time, and idle then delivers whatever they posted
			// to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * 宿主差异：SDK 35 的 ActivityThread 在打开子界面（LocalActivityManager，大厅的 ActivityGroup）时，按
	 * sandboxActivitySdkBasedContext 开关去问 SDK 沙箱包名，Robolectric 的 PackageManager 不支持，设备上这个开关
	 * 不影响普通应用。这里把开关当作关闭。
	 */
	public static void host() {
		final Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// If the flags are already a proxy, the function returns, so repeated calls never wrap the
		// proxy again.
		if (Proxy.isProxyClass(flags.getClass())) {
			return;
		}
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
				new Class<?>[] { FeatureFlags.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) throws Throwable {
						// Every method except sandboxActivitySdkBasedContext is passed on to the
						// original flags object.
						return m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(flags, a);
					}
				}));
	}

	/** from 启动的下一个界面：核对类名后按那个 Intent 打开 */
	public static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		// A one-element array lets the anonymous Callable hand back the Intent it found.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes each Intent off the queue, so a skipped
				// package-archive Intent is gone and the next poll sees the following one.
				started[0] = shadowOf(from).getNextStartedActivity();
				// Splash 第一次启动打开的游戏安装界面不算
				return started[0] != null && !"application/vnd.android.package-archive".equals(started[0].getType());
			}
		});
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// Patched before setup, because the new activity may open child screens through
		// LocalActivityManager.
		host();
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** 从 Splash 开始，2.8 秒后的登录界面 */
	public static Activity_Login loginScreen() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Moves the clock forward 2800 ms, so Splash's delayed jump to the login screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		return next(splash, Activity_Login.class);
	}

	/** 在登录界面输入账号登录 */
	public static void login(Activity_Login login, String name, String pwd) {
		((EditText) login.findViewById(R.id.login_User_ET)).setText(name);
		((EditText) login.findViewById(R.id.login_Pwd_ET)).setText(pwd);
		login.findViewById(R.id.login_Btn).performClick();
	}

	/** 从启动一路登录进大厅 */
	public static Activity_Hall hall(String name, String pwd) throws Exception {
		Activity_Login login = loginScreen();
		login(login, name, pwd);
		return next(login, Activity_Hall.class);
	}

	/** 等到出现这条提示 */
	public static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 跑 job，断定它走到 System.exit */
	@SuppressWarnings("removal")
	public static void assertExits(Runnable job) {
		SecurityManager old = System.getSecurityManager();
		// checkPermission allows everything, while checkExit throws with the status, so exit never
		// ends the JVM. The old manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			job.run();
			// fail throws AssertionError, not SecurityException, so a job that returns normally
			// makes the test fail, and any exit other than status 0 fails the assertion.
			fail("没有退出");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
