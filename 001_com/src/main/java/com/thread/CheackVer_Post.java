/*
 * Worker thread that posts a form map to a URL through Utils.sendPost and reports the version
 * check to a Handler. On success it sends CHECK_VERSION_START, then CHECK_VERSION_LOADING with the
 * response string as obj, then CHECK_VERSION_END; any exception sends CHECK_VERSION_EREEOR
 * instead, and END is not sent.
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

public class CheackVer_Post extends Thread{

	private Handler handler;
	private String URL;
	private Map<String, String> map;
	
	public CheackVer_Post(Handler handler,String URL,Map<String, String> map) {
		this.handler =  handler;
		this.URL = URL;
		this.map = map;
	}

	public void run() {
		
		try {
			
			// Sent before the request, so the handler can show progress while the post blocks this
			// thread.
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_START);//正在检查版本
			
			String string = Utils.sendPost(this.URL,this.map);
		
			Message message =  this.handler.obtainMessage();
			message.obj = string;
			message.what = MessageType.CHECK_VERSION_LOADING;//检查版本成功
			this.handler.sendMessage(message);
			
			
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_END);//检查版本结束
		}
		catch (ClientProtocolException e) {
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_EREEOR);
		}
		catch (UnsupportedEncodingException e) {
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_EREEOR);
		}	
		catch (IOException e) {
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_EREEOR);
		}
		catch (Exception e) {
			this.handler.sendEmptyMessage(MessageType.CHECK_VERSION_EREEOR);
		}
		
	
		}

	
	
	
}
