/*
 * Worker thread that posts a form map to Url, stores the response text in the app file payXML.xml
 * and reports to a Handler. It sends downPayListXML_Start, then, once the file is written,
 * downPayListXML_End with the response as obj, and clears Utils.one. Any exception sends
 * downPayListXML_Ereeor and leaves Utils.one unchanged.
 */
package com.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class DownPayList_post_XML extends Thread{
	
	private String Url;
	private Map<String, String> map;
	private Context context;
	private Handler handler;
	private boolean flag = true;
	
	public DownPayList_post_XML(Context context,Handler handler,String Url,Map<String, String> map) {
		
		this.context = context;
		this.handler =  handler;
		this.Url = Url;
		this.map = map;
		
	}

	@SuppressLint("WorldReadableFiles") 
	public void run() {
		
		try {
			this.handler.sendEmptyMessage(MessageType.downPayListXML_Start);//开始下载支付列表
		    
			String vString = Utils.sendPost(Url,map);
			System.out.println("downPayListXML==="+vString);
			// The response is encoded with the platform default charset and copied in 1024-byte
			// chunks; openFileOutput without append replaces any earlier payXML.xml.
			InputStream inputStream = new ByteArrayInputStream(vString.getBytes());
			FileOutputStream fos = context.openFileOutput("payXML.xml",Context.MODE_WORLD_READABLE);
			
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			byte[] data = new byte[1024];
			int read = 0;
			
			while ((read = bis.read(data)) != -1) {//循环读取
				fos.write(data, 0, read);
			}
			fos.close();
			bis.close();
			inputStream.close();
			// Sent only after the file is closed, so a handler reacting to End can read the
			// complete file.
			Message message = handler.obtainMessage();
			message.obj = vString;
			message.what = MessageType.downPayListXML_End;//下载支付列表成功
			handler.sendMessage(message);
			Utils.one = false;
		
		} 
		catch (ClientProtocolException e) {
			this.handler.sendEmptyMessage(MessageType.downPayListXML_Ereeor);
		}
		catch (UnsupportedEncodingException e) {
			this.handler.sendEmptyMessage(MessageType.downPayListXML_Ereeor);
		}	
		catch (IOException e) {
			this.handler.sendEmptyMessage(MessageType.downPayListXML_Ereeor);
		}
		catch (Exception e) {
			this.handler.sendEmptyMessage(MessageType.downPayListXML_Ereeor);
		}				
	}//end of run()方法
	
}
