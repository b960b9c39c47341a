/*
 * Performs a single download of XMLUrl into the app-private file usernumXML.xml, the same file the
 * repeating DownUserNUM loop writes, and reports progress with the DOWNUSERNUMFIRST message codes.
 * The order is START, a size message, one LODING per chunk of up to 1024 bytes, then END; any
 * exception sends ERROR in place of the remaining messages and the thread ends.
 */
package com.thread;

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

public class DownUserNUMFIRST extends Thread {
    private String XMLUrl;
    private Handler handler;
    private Context context;

    public DownUserNUMFIRST(Handler handler, String XMLUrl, Context ctx) {
        this.XMLUrl = XMLUrl;
        this.handler = handler;
        this.context = ctx;
    }

    public void run() {
        Message msgBegin = handler.obtainMessage();
        msgBegin.what = MessageType.DOWNUSERNUMFIRST_START;
        handler.sendMessage(msgBegin);
        try {
            URL url = new URL(XMLUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded to 5 seconds; reading the body has no timeout set
            // here.
            conn.setConnectTimeout(5000);
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = context.openFileOutput("usernumXML.xml", Context.MODE_PRIVATE);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // Sent with only arg1 set, so what is 0; arg1 holds the content length, or -1 when the
            // server gives none.
            Message msg = handler.obtainMessage();
            msg.arg1 = length;
            handler.sendMessage(msg);
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);

                Message msgLoding = handler.obtainMessage();
                msgLoding.what = MessageType.DOWNUSERNUMFIRST_LODING;
                handler.sendMessage(msgLoding);
            }
            fos.close();
            bis.close();
            is.close();
            Message msgEnd = handler.obtainMessage();
            msgEnd.what = MessageType.DOWNUSERNUMFIRST_END;
            handler.sendMessage(msgEnd);
        } catch (ClientProtocolException e) {
            handler.sendEmptyMessage(MessageType.DOWNUSERNUMFIRST_ERROR);
        } catch (UnsupportedEncodingException e) {
            handler.sendEmptyMessage(MessageType.DOWNUSERNUMFIRST_ERROR);
        } catch (IOException e) {
            handler.sendEmptyMessage(MessageType.DOWNUSERNUMFIRST_ERROR);
        } catch (Exception e) {
            handler.sendEmptyMessage(MessageType.DOWNUSERNUMFIRST_ERROR);
        }
    }

}
