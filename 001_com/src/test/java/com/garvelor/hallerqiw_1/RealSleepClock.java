/*
 * Robolectric shadow of SystemClock that makes sleep block the calling thread in real time; every
 * other clock method keeps ShadowPausedSystemClock's behaviour.
 */
package com.garvelor.hallerqiw_1;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * 宿主差异：Robolectric 的 SystemClock.sleep 只拨快假时钟、立即返回，开机画面的 IndexThread（每 500ms 一条消息）
 * 就成了死循环塞满主线程。手机上它真的睡眠；这里也真的睡眠，其余照旧。
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long ms) {
		try {
			// An interrupt ends the sleep early and is swallowed, and the thread's interrupt flag
			// stays cleared.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
