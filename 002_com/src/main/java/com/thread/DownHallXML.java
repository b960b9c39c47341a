package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载大厅配置，保存为 hallXML.xml
 */
public class DownHallXML extends Thread {
	private Handler handler;
	private String XMLUrl;
	private Context context;

	public DownHallXML(Handler handler, String XMLUrl, Context context) {
		this.handler = handler;
		this.XMLUrl = XMLUrl;
		this.context = context;
	}

	public void run() {
		handler.sendEmptyMessage(13537);
		try {
			URL downUrl = new URL(XMLUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = context.openFileOutput("hallXML.xml", Context.MODE_PRIVATE);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			int len;
			int to = 0;
			while ((len = bis.read(data)) != -1) {
				fos.write(data, 0, len);
				to += len;
				Message msg = handler.obtainMessage();
				msg.what = 13538;
				msg.arg1 = to;
				handler.sendMessage(msg);
			}
			fos.close();
			bis.close();
			is.close();
			handler.sendEmptyMessage(13539);
		} catch (Exception e) {
			handler.sendEmptyMessage(13540);
		}
	}
}
