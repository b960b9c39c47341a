/*
 * Downloads text or files over HTTP. download reads a whole response into a string. downFile skips
 * files already on external storage; otherwise it opens a stream through getInputStreamFromUrl and
 * hands it to FileUtils.write2SDFromInput.
 */
package com.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

	
	/**
	 * Shared by both request methods and overwritten on each call.
	 */
	private URL url = null;
	
	
/*
	* 根据URL下载文本对象，返回string类型
	* */
	public String download(String urlStr)
	{

		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try 
		{
			
			url = new URL(urlStr);
			 HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			
			String line = null;
			
			// readLine drops line terminators and the lines are joined with none, so "a\nb" comes
			// back as "ab".
			while((line = buffer.readLine())!=null)
				
				sb.append(line);
			
		} catch (Exception e) {

			e.printStackTrace();
			return null; // 下载失败，不返回不完整的文本
			
		}finally{
			
			try {
				
				// buffer is null if the URL or connection failed; that exception is caught here.
				buffer.close();
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
		

		return sb.toString();

	}
	
	/**
	 * 根据URL下载文件，存入SD卡中，不存入手机内存
	 * @param urlStr 文件的下载路径
	 * @param path 文件在SD卡的存储路径
	 * @param fileName 文件的命名
	 * @return -1：代表下载文件失败    0：代表文件下载成功    1：代表文件已经存在
	 */
	public int downFile(String urlStr,String path,String fileName){
		
		InputStream inputStream = null;
		
		try {
			
			FileUtils fileUtils = new FileUtils();
			//判断所要下载的文件在SD卡里面是否存在
			if(fileUtils.isFileExist(path + fileName)){
				
				// An existing file counts as done; nothing is fetched or overwritten.
				return 1;
				
			}else
			{
				
				//不存在，那就把文件下载到SD卡里面
				
				inputStream = getInputStreamFromUrl(urlStr);
				
				
				
				// write2SDFromInput returns null when the copy failed.
				File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
				
				// This includes a fileName that would resolve outside path, such as "../x".
				if(resultFile == null)
				{
					
					return -1;
					
				}
				
						
			}
			
		} catch (Exception e)
		
		{
			
			e.printStackTrace();
			
			return -1;
			
		}finally
		
		{
			
			try {
				
				inputStream.close();
				
			} catch (Exception e2) {
				
				e2.printStackTrace();
			}
			
		}
		
		// Reached only when the stream was copied into a newly created file.
		return 0;
		
	}
	
	/**
	 * The caller owns the returned stream and must close it; downFile does so in its finally
	 * block.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException,IOException
	{
		
		url = new URL(urlStr);
		
		HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
		
		return urlConn.getInputStream();
		
	}
	

}
