/*
 * Repeatedly downloads the resource at XMLUrl into the app-private file usernumXML.xml, then
 * sleeps for the interval and starts again, for as long as the static flag Utils.ousernumflag
 * stays true. Each cycle reports to the handler in a fixed order: DOWNUSERNUM_START, one message
 * with the content length, a DOWNUSERNUM_LODING per chunk read, then DOWNUSERNUM_END, or
 * DOWNUSERNUM_ERROR if anything throws.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownUserNUM extends Thread {
    private String XMLUrl;
    private Handler handler;
    /**
     * Wait between cycles in milliseconds, set once by the constructor and reused for every sleep.
     */
    private long time;
    private Context context;

    /**
     * The interval arrives in seconds and becomes milliseconds by appending three zeros to its
     * decimal text, e.g. 30 becomes "30000", parsed as 30000 ms, the same as multiplying by 1000.
     */
    public DownUserNUM(Handler handler, String XMLUrl, long time, Context context) {
        this.XMLUrl = XMLUrl;
        this.handler = handler;
        this.context = context;
        // seconds to milliseconds
        this.time = Long.parseLong(time + "000");
    }

    public void run() {
        // The flag is read once per cycle, so clearing it elsewhere stops the loop only after the
        // current download and its sleep have finished.
        while (Utils.ousernumflag) {
            Message msgBegin = handler.obtainMessage();
            msgBegin.what = MessageType.DOWNUSERNUM_START;
            handler.sendMessage(msgBegin);
            try {
                URL url = new URL(XMLUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                // Read before the body is fetched; it is -1 when the server sends no length, and
                // that value is passed on as is.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // MODE_PRIVATE replaces the file's contents, so each cycle overwrites the previous
                // copy rather than appending to it.
                FileOutputStream fos = context.openFileOutput("usernumXML.xml", Context.MODE_PRIVATE);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                // Only arg1 is set, so this message's what stays at the default 0; the receiver
                // must treat what 0 as the size report.
                Message msg = handler.obtainMessage();
                msg.arg1 = length;
                handler.sendMessage(msg);
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    Message msgLoding = handler.obtainMessage();
                    msgLoding.what = MessageType.DOWNUSERNUM_LODING;
                    handler.sendMessage(msgLoding);
                }
                fos.close();
                bis.close();
                is.close();
                Message msgEnd = handler.obtainMessage();
                msgEnd.what = MessageType.DOWNUSERNUM_END;
                handler.sendMessage(msgEnd);
            } catch (ClientProtocolException e) {
                handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
            } catch (UnsupportedEncodingException e) {
                handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
            } catch (IOException e) {
                handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
            } catch (Exception e) {
                handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
            }
            // 成功或失败都隔一个刷新间隔再取
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current wait short and reports an error; the loop
                // then goes on while the flag holds.
                handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
            }
        }
    }

}
