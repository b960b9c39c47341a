/*
 * Posts the given parameter map to a URL through Utils.sendPost on a background thread and
 * forwards the reply string to the handler as AUTO_REGIST_END, preceded by AUTO_REGIST_START. Any
 * exception, from the post or from messaging, is reported as a bare AUTO_REGIST_ERROR with no
 * details.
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

public class Thread_Auto_Regist extends Thread {
	private String loginUrl;
	private Map<String, String> map;
	private Handler handler;
	public Thread_Auto_Regist(Handler handler,String loginUrl,Map<String, String> map){
		this.handler = handler;
		this.loginUrl = loginUrl;
		this.map = map;
	}
	
	@Override
	public void run() {
		try { 
			// Sent first, before the request starts, so START is queued ahead of END or ERROR.
			handler.sendEmptyMessage(MessageType.AUTO_REGIST_START);
			String res = Utils.sendPost(loginUrl, map);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			msg.what = MessageType.AUTO_REGIST_END;
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.AUTO_REGIST_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.AUTO_REGIST_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.AUTO_REGIST_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.AUTO_REGIST_ERROR);
		}
	}

}
