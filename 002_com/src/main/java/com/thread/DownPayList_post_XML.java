/*
 * Fetches the pay list by POSTing the given map to payUrl through Utils.sendPost, then saves the
 * response text to payXML.xml on a worker thread. Unlike DownPayList_XML it sends no size or
 * progress messages: only DOWNPAYLISTXML_START, then END carrying the response string as obj, or
 * ERROR if anything throws.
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

public class DownPayList_post_XML extends Thread {
	private Context context;
	private Handler handler;
	private String payUrl;
	private Map<String, String> map;
	private boolean flag = true;

	public DownPayList_post_XML(Context context, Handler handler,
			String payUrl, Map<String, String> map) {
		this.context = context;
		this.handler = handler;
		this.payUrl = payUrl;
		this.map = map;
	}

	@SuppressLint("WorldReadableFiles")
	public void run() {
		try {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_START);
			String result = Utils.sendPost(payUrl, map);
			// The response is printed only while Utils.LogOFF is true.
			if (Utils.LogOFF) {
				System.out.println(result);
			}
			// A null result throws here and is reported as DOWNPAYLISTXML_ERROR by the final
			// catch; getBytes() uses the platform default charset.
			InputStream is = new ByteArrayInputStream(result.getBytes());
			FileOutputStream fos = context.openFileOutput("payXML.xml",
					Context.MODE_WORLD_READABLE);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			int len;
			while ((len = bis.read(data)) != -1) {
				fos.write(data, 0, len);
			}
			fos.close();
			bis.close();
			is.close();
			Message message = handler.obtainMessage();
			// The END message carries the raw response, so the handler can parse it without
			// reopening payXML.xml.
			message.obj = result;
			message.what = MessageType.DOWNPAYLISTXML_END;
			handler.sendMessage(message);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		}

	}
}
