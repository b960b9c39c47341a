/*
 * Calls Utils.XMLtoUserinfo with the URL on a background thread and passes whatever it returns to
 * the handler as obj of DOWNUSERINFOXML_END, after DOWNUSERINFOXML_START.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

public class Thread_XMLtoUserInfo extends Thread{
	private String XMLUrl;
	private Handler handler;
	public Thread_XMLtoUserInfo(Handler handler,String XMLUrl){
		this.handler = handler;
		this.XMLUrl = XMLUrl;
	}
	
	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.DOWNUSERINFOXML_START);
		try { 
			Message msg = handler.obtainMessage();
			msg.obj = Utils.XMLtoUserinfo(XMLUrl);
			msg.what = MessageType.DOWNUSERINFOXML_END;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed, but the handler gets only the bare error code.
			handler.sendEmptyMessage(MessageType.DOWNUSERINFOXML_ERROR);
		}
	}

}
