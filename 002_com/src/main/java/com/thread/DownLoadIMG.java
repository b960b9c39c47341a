/*
 * Downloads an image URL on a worker thread into a temp file in the files directory and stores
 * imgVer under "imgver" in the "loadimg" preferences. It then renames the file to load.png, which
 * Splash uses as its background. No handler is involved, and every exception is swallowed, so
 * callers get no signal of success or failure.
 */
package com.thread;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownLoadIMG extends Thread{
	private String imgUrl;
	private String imgVer;
	private Context  context;
	public DownLoadIMG(String  imgUrl,String imgVer,Context context){
		this.imgUrl = imgUrl;
		this.imgVer = imgVer;
		this.context = context;
	}
	@Override
	public void run() {
		try{
			URL downUrl = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
			InputStream is = conn.getInputStream();
			// The temp name comes from imgUrl.hashCode(), which can be negative (for example
			// "-1234.tmp"); the same URL always maps to the same temp name.
			File tmpFile = new File(context.getFilesDir()+"/"+imgUrl.hashCode()+".tmp");
			
				
			
			FileOutputStream fos = new FileOutputStream(tmpFile);
			byte[] data = new byte[1024];
			int len;
			while((len = is.read(data))!=-1){
				fos.write(data,0,len);
			}
			// The version is committed before the temp file is renamed to load.png.
			SharedPreferences loadimg = context.getSharedPreferences("loadimg",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = loadimg.edit();
			edit.putString("imgver", imgVer);
			edit.commit();
			File newFile = new File(context.getFilesDir()+"/load.png");
			tmpFile.renameTo(newFile);//文件去掉后缀名
			is.close();
			fos.close();
		}catch(ClientProtocolException e){
		}catch(UnsupportedEncodingException e){
		}catch(IOException e){
		}catch(Exception e){
		}
	
	}
}
