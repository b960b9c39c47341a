/*
 * Runs APK downloads on a fixed pool of five worker threads: Download queues one downAPK task, so
 * up to five files transfer at once and later ones wait. Each task streams the URL into a
 * temporary file named from the URL's hash code, sends START, per-chunk LODING and END or ERROR
 * messages with the given View attached, and renames the file to saveApkPath once the body has
 * been read. stop shuts the pool down.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.info.DownBarInfo;
import com.utils.MessageType;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

public class DownloadAPK {
    private ExecutorService executorService;

    public DownloadAPK() {
        executorService = Executors.newFixedThreadPool(5);
    }

    public void Download(Handler handler, String apkUrl, String saveApkPath, View v, String APKNAME, String MD5) {
        // Returns at once; after stop has been called the pool rejects the task and submit throws
        // RejectedExecutionException.
        executorService.submit(new downAPK(handler, apkUrl, saveApkPath, v, APKNAME, MD5));
    }

    class downAPK implements Runnable {
        private String apkUrl;
        private Handler handler;
        /**
         * Per-task progress state; each submitted downAPK is a separate instance, so concurrent
         * downloads do not share these values.
         */
        private int loadin;
        private int size;
        private View v;
        private String APKNAME;
        private String MD5;
        private String saveApkPath;

        public downAPK(Handler handler, String apkUrl, String saveApkPath, View v, String APKNAME, String MD5) {
            this.apkUrl = apkUrl;
            this.handler = handler;
            this.APKNAME = APKNAME;
            this.MD5 = MD5;
            this.saveApkPath = saveApkPath;
            this.v = v;
        }

        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The body length in bytes, -1 when unknown; it is the divisor for every
                // percentage computed below.
                size = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // download into a temporary file, renamed once complete
                File tmpFile = new File(Utils.laiyouxiPath + apkUrl.hashCode() + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                Message msg = handler.obtainMessage();
                // arg1 carries the fixed scale 100 and arg2 the whole size in megabytes,
                // truncated: 5,500,000 bytes gives 5,500,000 / 1024 = 5371, then 5371 / 1024 = 5.
                msg.arg1 = 100;
                msg.arg2 = size / 1024 / 1024;
                msg.obj = v;
                msg.what = MessageType.DOWNAPK_START;
                handler.sendMessage(msg);
                while ((len = is.read(buffer)) != -1) {
                	 fos.write(buffer, 0, len);
                    total += len;
                    // total is made a float before multiplying so total * 100 cannot overflow int
                    // on large files; e.g. 1,024,000 of 4,096,000 bytes gives 25.0, cast to 25.
                    loadin = (int) (intTofloat(total) * 100 / size);
                    Message msgLoding = handler.obtainMessage();
                    // A new DownBarInfo per chunk, so each queued message keeps its own numbers
                    // even if the handler runs it later.
                    DownBarInfo info = new DownBarInfo();
                    info.size = (int) (size / 1024l / 1024l);
                    info.arg1 = loadin;
                    info.arg2 = (int) (total / 1024l / 1024l);

                    info.v = v;
                    msgLoding.obj = info;
                    msgLoding.what = MessageType.DOWNAPK_LODING;
                    handler.sendMessage(msgLoding);
                }
                // The temporary file takes its final name only after the read loop has reached end
                // of stream.
                File realName = new File(saveApkPath);
                tmpFile.renameTo(realName);
                Message msgEnd = handler.obtainMessage();
                // The END message carries the saved path, MD5 and APKNAME alongside the View,
                // which the receiver needs to act on the finished file.
                DownBarInfo info = new DownBarInfo();
                info.ApkSDpath = saveApkPath;
                info.v = v;
                info.MD5 = MD5;
                info.APKNAME = APKNAME;
                msgEnd.obj = info;
                msgEnd.what = MessageType.DOWNAPK_END;
                handler.sendMessage(msgEnd);

                is.close();
                fos.close();

                // Keeps this pool thread busy for one more second before it can take the next
                // queued task.
                SystemClock.sleep(1000);
                handler.post(new Runnable() {

                    public void run() {

                    }
                });
            } catch (ClientProtocolException e) {
                // Failures report only the View and APKNAME, with no path or MD5, so the receiver
                // can identify which item failed but nothing more.
                Message msgEnd = handler.obtainMessage();
                DownBarInfo info = new DownBarInfo();
                info.v = v;
                info.APKNAME = APKNAME;
                msgEnd.obj = info;
                msgEnd.what = MessageType.DOWNAPK_ERROR;
                handler.sendMessage(msgEnd);
            } catch (UnsupportedEncodingException e) {
                Message msgEnd = handler.obtainMessage();
                DownBarInfo info = new DownBarInfo();
                info.v = v;
                info.APKNAME = APKNAME;
                msgEnd.obj = info;
                msgEnd.what = MessageType.DOWNAPK_ERROR;
                handler.sendMessage(msgEnd);
            } catch (IOException e) {
                Message msgEnd = handler.obtainMessage();
                DownBarInfo info = new DownBarInfo();
                info.v = v;
                info.APKNAME = APKNAME;
                msgEnd.obj = info;
                msgEnd.what = MessageType.DOWNAPK_ERROR;
                handler.sendMessage(msgEnd);
            } catch (Exception e) {
                Message msgEnd = handler.obtainMessage();
                DownBarInfo info = new DownBarInfo();
                info.v = v;
                info.APKNAME = APKNAME;
                msgEnd.obj = info;
                msgEnd.what = MessageType.DOWNAPK_ERROR;
                handler.sendMessage(msgEnd);
            }
        }
    }

    /**
     * shutdown lets queued and running downloads finish but refuses any new ones.
     */
    public void stop() {
        executorService.shutdown();
    }

    /**
     * True as soon as stop was called, even while downloads are still running.
     */
    public boolean isStop() {
        return executorService.isShutdown();
    }

    /**
     * Goes through the decimal string, giving the same value as a plain int-to-float cast.
     */
    public Float intTofloat(int value) {
        return Float.parseFloat(value + "");
    }
}
