/*
 * Posts the map to cardUrl via Utils.sendPost and sends the reply string to the handler under the
 * caller-chosen msgWhat code; no start message is sent.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.util.Map;

public class Thread_PayCard extends Thread {
	private String cardUrl;
	private Map<String, String> map;
	private Handler handler;
	private int msgWhat;
	public Thread_PayCard(Handler handler,String cardUrl, Map<String, String> map,
			int msgWhat) {
		this.handler = handler;
		this.cardUrl = cardUrl;
		this.map = map;
		this.msgWhat = msgWhat;
	}

	@Override
	public void run() {
		try { 
			String res = Utils.sendPost(cardUrl, map);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			msg.what = msgWhat;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Failure reuses the same msgWhat with a fixed text as obj, so the receiver tells
			// success from failure only by the string's content.
			handler.sendMessage(handler.obtainMessage(msgWhat, "网络连接失败"));
		}
	}

}
