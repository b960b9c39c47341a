/*
 * Downloads the hall configuration on its own thread and writes it to the app-private file
 * hallXML.xml, reporting through the caller's Handler. It sends START, then one LODING message per
 * chunk read with the running byte total in arg1, then END, or ERROR if any step throws.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;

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
		handler.sendEmptyMessage(MessageType.DOWNHALLXML_START);
		try {
			URL downUrl = new URL(XMLUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			// Only connecting has a 5-second limit; no read timeout is set here.
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			// MODE_PRIVATE replaces the earlier file as soon as it is opened, before any bytes
			// arrive.
			FileOutputStream fos = context.openFileOutput("hallXML.xml", Context.MODE_PRIVATE);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			int len;
			int to = 0;
			while ((len = bis.read(data)) != -1) {
				fos.write(data, 0, len);
				to += len;
				Message msg = handler.obtainMessage();
				msg.what = MessageType.DOWNHALLXML_LODING;
				// arg1 is the running byte total, e.g. 1024 then 2048, not a percentage.
				msg.arg1 = to;
				handler.sendMessage(msg);
			}
			fos.close();
			bis.close();
			is.close();
			handler.sendEmptyMessage(MessageType.DOWNHALLXML_END);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.DOWNHALLXML_ERROR);
		}
	}
}
