/*
 * Creates, checks and writes files under the external storage root, and saves a URL's bytes to a
 * given path. The constructor stores the root with a trailing slash, and the methods that take
 * relative names prepend it. write2SDFromInput checks that the target stays inside its folder,
 * makes that folder and creates the file. It then copies the stream into the file, and on any
 * failure deletes the file and returns null.
 */
package com.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
	
	/**
	 * External storage root ending in "/", so callers pass names like "app/a.apk" with no leading
	 * slash.
	 */
	private String SDPATH;
	
	public FileUtils() 
	{
		
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		
	}

	//在SD卡上创建文件
	public File creatSDFile(String fileName) throws IOException 
	{
		
		File file = new File(SDPATH + fileName);
		
		// createNewFile returns false if the file already exists, so an existing file is reused
		// and overwritten; it throws if the parent folder is missing.
		file.createNewFile();
		
		return file;
		
	}
	//在SD卡上创建目录
	public File creatSDDir(String dirName)
	{
		
		File dir = new File(SDPATH + dirName);
		
		// mkdir makes one level only; if a parent is missing nothing is made, and the result is
		// ignored.
		dir.mkdir();
		
		return dir;
		
	}
	//判断SD卡上的文件夹是否存在
	public boolean isFileExist(String fileName)
	{
		
		File file = new File(SDPATH + fileName);
		
		return file.exists();
		
	}
	
	public boolean isFileYES(String fileName)
	{		
		//判断SD卡上是否有指定图片存在
				File SDimg = new File(fileName);
				
				return SDimg.exists();
		
	}
	
	//将一个InputStream里面的数据写入到SD卡中
	public File write2SDFromInput(String path,String fileName,InputStream input)
	{
		
		File file = null;
		
		OutputStream output = null;
		
		try {

			// A path ending in "/" is the folder itself, otherwise its parent; e.g. path "app/"
			// gives root+"app/", and fileName "../x" resolves to root+"x", fails the check below
			// and the method returns null.
			File baseDir = (SDPATH + path).endsWith("/") ? new File(SDPATH + path) : new File(SDPATH + path).getParentFile();
			
			if (!isInsideDir(baseDir, new File(SDPATH + path + fileName))) {
				throw new IOException("Invalid file name: " + fileName);
			}
			
			creatSDDir(path);  
			
			file = creatSDFile(path + fileName);
			
			output = new FileOutputStream(file);
			
			byte buffer [] = new byte[4 * 1024]; 
			
			int length;
			
			while((length = input.read(buffer)) != -1){
				
				output.write(buffer, 0, length);
			}
			
			output.flush();
			
		} catch (Exception e) {
			
			// Any failure is logged, a partly written file is deleted, and null is returned.
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
			
		}finally
		
		{
			
			try {
				
				output.close();
				
			} catch (Exception e2) {
				
				e2.printStackTrace();
				
			}
			
		}
		
		return file;
		
		
	}
	
	
	private boolean isInsideDir(File baseDir, File file) throws IOException
	{
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The separator added above stops a sibling such as "/sd/appx/f" from matching base
		// "/sd/app".
		return file.getCanonicalPath().startsWith(basePath);
	}
	
		/**
		 * Only "根" and "图片" do anything; call "根" first, since the img path extends the root path
		 * and mkdir makes one level.
		 */
		public void creatDir(String Name)
		{

			// 如果根文件夹不存在 创建根文件夹
			if (Name.equals("根")) {
				String dir = Utils.laiyouxiPath;
				// 判断SD卡上的laiyouxi文件夹是否存在
				File SDrootDir = new File(dir);
				if (!SDrootDir.exists()) {
					System.out.println("创建");
					SDrootDir.mkdir();
				}
			}
			if (Name.equals("图片")) {
				String dir = Utils.laiyouxiPath + "img";
				// 判断SD卡上的laiyouxi img是否存在
				File SDimgDir = new File(dir);
				if (!SDimgDir.exists()) {
					SDimgDir.mkdir();
				}
			}

		} 
		
	/**
	 * saveImagePath is used as given, without SDPATH; failures are only printed, so callers cannot
	 * tell a download failed.
	 */
	public void downImage(String imageURL,String saveImagePath){
		try {
			//创建url对象 
		URL downUrl = new URL(imageURL);
			
			//创建HttpURLConnection对象 
			HttpURLConnection conn = (HttpURLConnection)downUrl.openConnection();
			
			//得到InputStream对象 
			InputStream is = conn.getInputStream();

			//打开FileOutputStream对象 
			FileOutputStream fos = new FileOutputStream(saveImagePath);  

			int i = 0;
			//保存到本地文件 
			
			byte[] data = new byte[1024];
			
			while((i=is.read(data))!=-1){
				
				fos.write(data,0,i);
			}
			
			is.close();
			fos.close(); 
			
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
	}

}
