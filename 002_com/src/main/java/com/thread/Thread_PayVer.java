/*
 * Calls Utils.sendPostToList with only the URL, passing no parameter map, and sends the returned
 * string to the handler as CHECK_PAYVER_END. CHECK_PAYVER_START goes out before the request; every
 * exception type ends in a bare CHECK_PAYVER_ERROR.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public class Thread_PayVer extends Thread {
	private String payURL;
	private Handler handler;
	public Thread_PayVer(Handler handler,String payURL){
		this.handler = handler;
		this.payURL = payURL;
	}
	
	@Override
	public void run() {
		// Sent outside the try, so it is queued even if the request then fails.
		handler.sendEmptyMessage(MessageType.CHECK_PAYVER_START);
		try { 
			String res = Utils.sendPostToList(payURL);
			Message msg = handler.obtainMessage();
			msg.obj = res;
			msg.what = MessageType.CHECK_PAYVER_END;
			handler.sendMessage(msg);
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.CHECK_PAYVER_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.CHECK_PAYVER_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.CHECK_PAYVER_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.CHECK_PAYVER_ERROR);
		}
	}

}
