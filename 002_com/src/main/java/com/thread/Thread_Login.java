/*
 * Posts the login parameter map to loginUrl via Utils.sendPost off the caller's thread and hands
 * the reply string to the handler. LOGININFOXML_START is sent first; on any exception
 * LOGININFOXML_ERROR follows in place of a result.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class Thread_Login extends Thread {
	private String loginUrl;
	private Map<String, String> map;
	private Handler handler;
	public Thread_Login(Handler handler,String loginUrl,Map<String, String> map){
		this.handler = handler;
		this.loginUrl = loginUrl;
		this.map = map;
	}
	
	@Override
	public void run() {
		try { 
			handler.sendEmptyMessage(MessageType.LOGININFOXML_START);
			String res = Utils.sendPost(loginUrl, map);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			// The result uses the literal code 13545 rather than a MessageType constant, so the
			// receiving handler must match that exact number.
			msg.what = 13545;
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.LOGININFOXML_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.LOGININFOXML_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.LOGININFOXML_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.LOGININFOXML_ERROR);
		}
	}

}
