/*
 * Posts the map to registUrl via Utils.sendPost and sends the reply string to the handler under
 * the caller's msgWhat code.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.util.Map;

public class Thread_Regist extends Thread {
    private String registUrl;
    private Map<String, String> map;
    private int msgWhat;
    private Handler handler;

    public Thread_Regist(Handler handler, String registUrl, Map<String, String> map, int msgWhat) {
        this.handler = handler;
        this.registUrl = registUrl;
        this.map = map;
        this.msgWhat = msgWhat;
    }

    @Override
    public void run() {
        try {
            String res = Utils.sendPost(registUrl, map);
            Message msg = handler.obtainMessage();
            msg.obj = res;
            msg.what = msgWhat;
            handler.sendMessage(msg);
        } catch (Exception e) {
        	e.printStackTrace();
        	// Unlike success, a failure is reported under the fixed REGIST_ERROR code rather than
        	// msgWhat, so the receiver must handle both codes.
        	handler.sendEmptyMessage(MessageType.REGIST_ERROR); // 注册的网络错误
        }
    }

}
