/*
 * Worker thread that posts a form map to the fixed Utils.YinLian address and reports to a Handler.
 * On success it sends YINLIANPOSE_START, then YINLIANPOSE_XML with the response string as obj,
 * then YINLIANPOSE_END; any exception after START sends YINLIANPOSE_ERROR, and END is not sent.
 */
package com.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class YinLian_post_XML extends Thread{
	
	private Map<String, String> map;
	private Handler handler;
	
	public YinLian_post_XML(Handler handler,Map<String, String> map) {
		this.handler =  handler;
		this.map = map;
	}

	@SuppressLint("WorldReadableFiles") 
	public void run() {
		
		try {
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_START);//银联查询中
			// The URL is not passed in, so every instance queries Utils.YinLian.
			String vString = Utils.sendPost(Utils.YinLian,map);
			Message message = handler.obtainMessage();
			message.obj = vString;
			message.what = MessageType.YINLIANPOSE_XML;//银联查询成功
			handler.sendMessage(message);
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_END);//银联查询结束
			} 
		catch (ClientProtocolException e) {
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_ERROR);
		}
		catch (UnsupportedEncodingException e) {
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_ERROR);
		}	
		catch (IOException e) {
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_ERROR);
		}
		catch (Exception e) {
			this.handler.sendEmptyMessage(MessageType.YINLIANPOSE_ERROR);
		}				
	}//end of run()方法
	
}
