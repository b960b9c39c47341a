/*
 * Posts the registration map via Utils.sendPost and reports to the handler in order: REGIST_START,
 * REGISTUSER carrying the reply string, then an empty REGIST_END. Any exception sends REGIST_ERROR
 * and no END.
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

public class Thread_RegistTW extends Thread {
	private String registUrl;
	private Map<String, String> map;
	private Handler handler;
	public Thread_RegistTW(Handler handler,String registUrl,Map<String, String> map){
		this.handler = handler;
		this.registUrl = registUrl;
		this.map = map;
	}
	
	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.REGIST_START);
		try { 
			String res = Utils.sendPost(registUrl, map);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			msg.what = MessageType.REGISTUSER;
			handler.sendMessage(msg);
			// Queued after the result message, so the handler processes REGISTUSER before
			// REGIST_END.
			handler.sendEmptyMessage(MessageType.REGIST_END);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.REGIST_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.REGIST_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.REGIST_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.REGIST_ERROR);
		}
	}

}
