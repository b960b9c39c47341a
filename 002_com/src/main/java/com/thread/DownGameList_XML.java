/*
 * Downloads the XML at the given URL into the private file listXML.xml on a worker thread and
 * reports to the handler. It sends DOWNLISTXML_START, then one message whose arg1 is the content
 * length, then a LODING message per read with the cumulative byte count, then END. Any exception
 * sends ERROR instead.
 */
package com.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownGameList_XML extends Thread{
	private Handler handler;
	private String  XMLUrl;
	Context context;
	public DownGameList_XML(Handler handler,String XMLUrl,Context context){
		this.handler = handler;
		this.XMLUrl = XMLUrl;
		this.context = context;
	}
	
	@SuppressLint("WorldReadableFiles")
	public void run(){
		handler.sendEmptyMessage(MessageType.DOWNLISTXML_START);
		try{
			URL downUrl = new URL(XMLUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			// Only the connect timeout of 5000 ms is set; reads use the connection's default.
			conn.setConnectTimeout(5000);
			int size = conn.getContentLength();
			InputStream is = conn.getInputStream();			
			FileOutputStream fos = context.openFileOutput("listXML.xml",Context.MODE_WORLD_READABLE);
			BufferedInputStream bis = new BufferedInputStream(is);
			// This message keeps what at 0, so the handler must recognise the total-size message
			// by what 0. Its arg1 is -1 when the server sends no length.
			Message startMsg = handler.obtainMessage();
			startMsg.arg1 = size;
			handler.sendMessage(startMsg);
			byte[] data = new byte[1024];
			int len;
			int to = 0;
			// One LODING message is sent per read, with a running total. For example, a 2548-byte
			// body read in 1024-byte chunks reports 1024, 2048, 2548.
			while((len = bis.read(data))!=-1){
				fos.write(data,0,len);
				to += len;
				Message msg = handler.obtainMessage();
				msg.what = MessageType.DOWNLISTXML_LODING;
				msg.arg1 = to;
				handler.sendMessage(msg);
			}
			fos.close();
			bis.close();
			is.close();
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_END);
		}catch(ClientProtocolException e){
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_ERROR);
		}catch(UnsupportedEncodingException e){
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_ERROR);
		}catch(IOException e){
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_ERROR);
		}catch(Exception e){
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_ERROR);
		}
	}
}
