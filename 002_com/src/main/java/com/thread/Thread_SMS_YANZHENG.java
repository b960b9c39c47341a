/*
 * Posts the map to loginUrl via Utils.sendPost off the caller's thread and reports SMS_RE_START,
 * then SMS_RE_END with the reply string as obj. Every exception type is collapsed into a bare
 * SMS_RE_ERROR, so no detail reaches the handler.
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

public class Thread_SMS_YANZHENG extends Thread {
	private String loginUrl;
	private Map<String, String> map;
	private Handler handler;
	public Thread_SMS_YANZHENG(Handler handler,String loginUrl,Map<String, String> map){
		this.handler = handler;
		this.loginUrl = loginUrl;
		this.map = map;
	}
	
	@Override
	public void run() {
		try { 
			handler.sendEmptyMessage(MessageType.SMS_RE_START);
			String res = Utils.sendPost(loginUrl, map);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			msg.what = MessageType.SMS_RE_END;
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			// ClientProtocolException and UnsupportedEncodingException are both IOException
			// subclasses, and all four catches send the same code.
			handler.sendEmptyMessage(MessageType.SMS_RE_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.SMS_RE_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.SMS_RE_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.SMS_RE_ERROR);
		}
	}

}
