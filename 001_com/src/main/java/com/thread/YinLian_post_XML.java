package com.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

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
			this.handler.sendEmptyMessage(13604);//银联查询中
			String vString = Utils.sendPost(Utils.YinLian,map);
			Message message = handler.obtainMessage();
			message.obj = vString;
			message.what = 13605;//银联查询成功
			handler.sendMessage(message);
			this.handler.sendEmptyMessage(13606);//银联查询结束
			} 
		catch (ClientProtocolException e) {
			this.handler.sendEmptyMessage(13607);
		}
		catch (UnsupportedEncodingException e) {
			this.handler.sendEmptyMessage(13607);
		}	
		catch (IOException e) {
			this.handler.sendEmptyMessage(13607);
		}
		catch (Exception e) {
			this.handler.sendEmptyMessage(13607);
		}				
	}//end of run()方法
	
}
