/*
 * Worker thread that downloads apkUrl to a temporary file under Utils.laiyouxiPath, renames it to
 * saveApkPath and reports progress to a Handler. Messages arrive in order: DOWNAPK_START, one
 * DOWNAPK_LODING per read chunk, then DOWNAPK_END with the target path as obj. Any exception sends
 * DOWNAPK_ERROR instead. Sizes in the messages are whole megabytes.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownApk extends Thread {

	private Handler handler;/* 使用Handler传递消息实现ProgressBar的更新 */
	private String apkUrl; /* 请求APK文件的URL地址 */
	private String saveApkPath; /* 保存APK文件的目录 */
	private int size  = 0;

	public DownApk(Handler handler, String apkUrl, String saveApkPath) {
		this.apkUrl = apkUrl;
		this.handler = handler;
		this.saveApkPath = saveApkPath;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(apkUrl);			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// getContentLength returns -1 when the server sends no length; size feeds every
			// percentage and megabyte figure below.
			size =conn.getContentLength();//根据响应获取文件大小
			InputStream is = conn.getInputStream();
			byte[] data = new byte[1024];
			int read = 0;
			int count = 0;
			
			new File(Utils.laiyouxiPath).mkdirs();//下载目录
			// The temp name comes from the URL's hashCode, so repeated downloads of one URL write
			// to the same temp file.
			File tmpFile  = new File(Utils.laiyouxiPath+apkUrl.hashCode()+".tmp");
			FileOutputStream fos = new FileOutputStream(tmpFile);
			
			Message startMessage =  this.handler.obtainMessage();
			startMessage.arg1 = 100;
			// arg1 starts at 100 and arg2 is the total size in whole MB by integer division, so a
			// 5,500,000-byte file reports 5.
			startMessage.arg2 = size/(1048576);
			startMessage.what = MessageType.DOWNAPK_START;//开始下载
			this.handler.sendMessage(startMessage);
			
			while ((read = is.read(data)) != -1 ) {//循环读取
				fos.write(data, 0, read);
				count += read;
				Message progressMessage =  this.handler.obtainMessage();
				// With an unknown length of -1 the percentage is negative, so 99 is shown instead;
				// e.g. count 2048 gives 2048*100/-1 < 0. The long multiply keeps count*100 from
				// overflowing int on files over about 21 MB.
				if((count*100L/size)< 0){
					progressMessage.arg1 = 99;	
				}else{
					progressMessage.arg1 = (int)(count*100L/size);	
				}
				progressMessage.arg2 = count/(1048576);
				progressMessage.what = MessageType.DOWNAPK_LODING;//下载中
				this.handler.sendMessage(progressMessage);
			}
			File apkFile  = new File(saveApkPath);
			// Renaming only after the loop means saveApkPath receives a file only once reading has
			// finished.
			tmpFile.renameTo(apkFile);
			
			Message message =  this.handler.obtainMessage();
			message.obj = saveApkPath;
			message.what = MessageType.DOWNAPK_END;//下载完成
			this.handler.sendMessage(message);
			   
			is.close();
			fos.close();
			
		} 
		catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.DOWNAPK_ERROR);
		} 
		catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.DOWNAPK_ERROR);
		} 	
		catch (IOException e) {
			handler.sendEmptyMessage(MessageType.DOWNAPK_ERROR);
		}
		catch (Exception e) {
			handler.sendEmptyMessage(MessageType.DOWNAPK_ERROR);
		}				
	}
}
