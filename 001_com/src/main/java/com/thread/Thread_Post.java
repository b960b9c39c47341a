/*
 * Worker thread that posts a form map to URL via Utils.sendPost, logs the reply under the msgWhat
 * tag and sends it to the Handler as obj with what set to msgWhat. On any exception it sends the
 * same msgWhat with a fixed connection-failure text as obj, so the caller always gets exactly one
 * reply and must tell failure apart by its text.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.util.Map;

public class Thread_Post extends Thread{

	private Handler handler;
	private String URL;
	private Map<String, String> map;
	private int msgWhat;
	
	public Thread_Post(Handler handler,String URL,Map<String, String> map,int msgWhat) {
		this.handler =  handler;
		this.URL = URL;
		this.map = map;
		this.msgWhat = msgWhat;
	}

	public void run() {
		
		try {
			
			String string = Utils.sendPost(this.URL,this.map);
			
			Utils.Log(msgWhat+"", string);
			
			Message message =  this.handler.obtainMessage();
			message.obj = string;
			message.what = msgWhat;
			this.handler.sendMessage(message);
			
		}catch (Exception e) {
			e.printStackTrace();
			// 请求失败也回复调用方
			this.handler.sendMessage(this.handler.obtainMessage(msgWhat, "网络连接失败"));
		}

	}
}
