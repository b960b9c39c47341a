package com.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for files under the external storage root. Instance methods prefix names with SDPATH,
 * while the static ones take full paths.
 */
public class FileUtils {
	private String SDPATH;

	public FileUtils() {
		// The trailing slash lets callers pass bare relative names, so "img/a.png" becomes the
		// root path + "/img/a.png".
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	}
	/**
	 * Creates a file relative to the external storage root.
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file untouched and returns false, so the File returned
		// may point at an older file.
		file.createNewFile();
		return file;
	}

	/**
	 * Deletes the file at the given path.
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public static boolean delSDFile(String fileName) throws IOException {
		// Unlike creatSDFile, the path is used as given and is not prefixed with SDPATH.
		File file = new File(fileName);
		return file.delete();
	}

	/**
	 * Creates a directory relative to the external storage root.
	 * 
	 * @param dirName
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last path segment, and its result is ignored.
		dir.mkdir();
		return dir;
	}

	/**
	 * Returns whether a file exists at the given path.
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileYES(String fileName) {
		File SDimg = new File(fileName);
		return SDimg.exists();
	}
	/**
	 * Writes the stream to path + fileName under the external storage root; null if that fails.
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// The directory has to exist before a file can be created inside it.
			creatSDDir(path);
			file = creatSDFile(path+fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 写入失败：删掉不完整的文件，返回 null
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	

	/**
	 * Creates the app's root directory or its image directory, depending on Name.
	 */
	public static void creatDir(String Name){
		 // Only two fixed Name values do anything; any other value is ignored. Name must not be
		 // null.
		 if(Name.equals("\u6839")){
		     	String dir = Utils.SDPath+"/laiyouxi";  
				File SDrootDir  = new File(dir);     
				if (!SDrootDir  .exists())     
				{     
					SDrootDir   .mkdir();    
				} 
		   } 
		   
		   // mkdir makes one level only, so the root directory must already exist before img can
		   // be created.
		   if(Name.equals("\u56fe\u7247")){
			   String dir = Utils.SDPath+"/laiyouxi/img";  
				File SDimgDir  = new File(dir);     
				if (!SDimgDir  .exists())     
				{     
					SDimgDir   .mkdir();    
				} 
		   }
	}
	
	/**
	 * Copies the HTTP response body to saveImagePath; errors are only logged.
	 */
	public void downImage(String imageURL,String saveImagePath ){
		
		try {
			
			  URL downUrl = new URL(imageURL);
	          HttpURLConnection conn = (HttpURLConnection)downUrl.openConnection();  
	          InputStream is = conn.getInputStream();   
	          FileOutputStream fos = new FileOutputStream(saveImagePath);  
	          byte[] data = new byte[1024];  
	          int i;  
	          while ( (i = is.read(data)) != -1){  
	             fos.write(data, 0, i);  
	          }  
	          is.close();  
	          fos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
