/*
 * Builds ACTION_SEND intents that share an image file, or plain text when no path is given,
 * together with the static shareTitle and shareMsg. The intent goes either through the system
 * chooser (shareAll) or to one of three hard-coded activities (shareOne). shareOne fills the
 * shared static intentneed list through add on first use and picks an entry by index. Both paths
 * cast the Context to Activity and use request code 912. Save2map moves a file into the tmppath
 * directory and records the destination in the static path2, falling back to copyFile; readBmp and
 * checkApkExist are standalone helpers.
 */
package com.elnovex.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	/**
	 * A non-static inner class, so entries can only be created from a ShareUtils instance, as add
	 * does; each pairs a package name with an activity class name that together form an explicit
	 * ComponentName.
	 */
	class Intentneed{
		public String packagename;
		public String classname;
		
		public void setpackagename(String p){
			this.packagename=p;
		}
		
		public String getpackagename(){
			return this.packagename;
		}
		
		public void setclassname(String c){
			this.classname=c;
		}
		
		public String getclassname(){
			return this.classname;
		}
	};
	
	/**
	 * Static, so entries appended by add outlive the temporary instances that shareALL and
	 * shareONE create; an entry's index is its position in add's order.
	 */
	public static List<Intentneed> intentneed=new ArrayList<Intentneed>();
	/**
	 * Last destination computed by Save2map, initially empty; it is returned unchanged when
	 * external storage is not mounted, so a caller can receive an earlier call's path.
	 */
	public static String path2="";
	public static String tmppath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/laiyouxi/";
	public final static String weixinP = "com.tencent.mm";//微信
	public final static String weixinC = "com.tencent.mm.ui.tools.ShareImgUI";
	public final static String pyQuanC = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//微信-朋友圈
	public final static String sinaP = "com.sina.weibo";//新浪微博
	public final static String sinaC = "com.sina.weibo.EditActivity";
	public static int shareType=8;
	
	public static String shareTitle="";
	public static String shareMsg="";
	
	Intentneed in;
	
	
	public static int getShareType(){
		return shareType;
	}
	
	/**
	 * 分享所有应用
	 *  path 图片路径
	 * */
	public static void shareALL(Activity m,String path){
		ShareUtils s=new ShareUtils();
		s.shareAll(m,path);
	}
	
	/**
	 * 分享单个应用
	 * activity
	 * path 图片路径
	 * */
	public static void shareONE(Context m,int t,String path){
		ShareUtils s=new ShareUtils();
		s.shareOne(m,t,path);
	}
	
	/**
	 * t selects the target: 99 opens the chooser through shareAll, and any other value indexes
	 * intentneed, e.g. t=1 picks the second entry appended by add. Returns true only when the
	 * explicit activity was started; on the chooser path isfind stays false.
	 */
	public boolean shareOne(Context m,int t,String path){
		boolean isfind=false;
		if(t==99){
			shareAll(m, path);
		}
		else
		{
			//添加对应 包名和类名 的对象
			if(intentneed.size()<1){
				// Filling only when the list is empty keeps repeated calls from appending
				// duplicate entries to the static list.
				add();
			}
			Intent intent=new Intent(Intent.ACTION_SEND);
			
			// Only a null or empty path yields text/plain; a non-empty path that names no existing
			// regular file leaves the MIME type unset and attaches no stream.
			if(path != null && !path.equals("")){
				//描述选择其内容的MIME类型
				File f=new File(path);
				if(f!=null&& f.exists() && f.isFile()){
					intent.setType("image/png");//设置要分享的 MIME 类型	
					Uri u=Uri.fromFile(f);
					intent.putExtra(Intent.EXTRA_STREAM, u);//添加要分享的内容
				}
			}else{
				intent.setType("text/plain");//当要分享的内容为文本时
			}
			
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,shareTitle);//设置分享的主题
			intent.putExtra(Intent.EXTRA_TEXT,shareMsg);//添加要分享的内容
		        
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			
			try {
				//判断是否安装
				try {
					// The returned context is discarded and a missing package only prints a stack
					// trace, so execution reaches the explicit launch either way; an absent target
					// then raises ActivityNotFoundException, which is caught below and leaves the
					// result false.
					m.createPackageContext(intentneed.get(t).getpackagename(), Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				//已安装 则 启动分享
				ComponentName comp = new ComponentName(intentneed.get(t).getpackagename(),intentneed.get(t).getclassname());
		        intent.setComponent(comp);
				((Activity)m).startActivityForResult(intent, 912);
				isfind=true;
		        
			} catch (ActivityNotFoundException e) {
			}
			
		}
		return isfind;
	}
	
	/**
	 * Appends three entries in a fixed order: index 0 is the image-share activity of the first
	 * package, 1 the edit activity of the second package, and 2 the timeline activity of the first
	 * package. These are the same pairs held in the weixin, sina and pyQuan constants.
	 */
	public void add(){
		in=new Intentneed();
		in.setpackagename("com.tencent.mm");
		in.setclassname("com.tencent.mm.ui.tools.ShareImgUI");
		intentneed.add(in);
		in=new Intentneed();
		in.setpackagename("com.sina.weibo");
		in.setclassname("com.sina.weibo.EditActivity");
		intentneed.add(in);
		in=new Intentneed();
		in.setpackagename("com.tencent.mm");
		in.setclassname("com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intentneed.add(in);
	}
	
	/**
	 * 分享到所有应用
	 * parem:截图的路径  
	 * */
	public void shareAll(Context M,String path){
		// M must be an Activity because of the casts; the chooser is titled with that activity's
		// title.
		Intent intent=new Intent(Intent.ACTION_SEND);//android.intent.action.SEND
		//描述选择其内容的MIME类型
		if(path != null && !path.equals("")){
			File f=new File(path);
			if(f!=null&& f.exists() && f.isFile()){
				intent.setType("image/png");//设置分享的MIME类型	
				Uri u=Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM,u);//添加要分享的内容
			}
		}else{
			intent.setType("text/plain");//当要分享的内容为文本时
		}
		
		 //添加分享内容标题
		intent.putExtra(Intent.EXTRA_SUBJECT,shareTitle);// 设置分享的主题
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);//添加要分享的内容
		// setFlags replaces any earlier flags; the read grant lets the chosen app open the file
		// Uri in EXTRA_STREAM.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The raw path is also sent as the "path" extra, including when it is null or empty.
		intent.putExtra("path", path);
		((Activity)M).startActivityForResult(Intent.createChooser(intent, ((Activity)M).getTitle()), 912);
	}
	
	/**
	 * @category 移动图片到SD卡目录中
	 * @param context
	 * @param path 图片路径
	 */
	public static String Save2map(Context context,String path){
		boolean sdExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
		if(sdExist){
			try{
				File destDir = new File(tmppath);
		        if (!destDir.exists()) {
		        	destDir.mkdirs();
		        }
				File oldFile = new File(path);
				// The destination depends only on Utils.appName, so every call targets the same
				// file in tmppath.
				path2=tmppath + Utils.appName + ".png";
				File newpath = new File(path2);
				// renameTo fails across storage volumes, so the file is copied instead.
				if (!oldFile.renameTo(newpath)) {
					copyFile(oldFile, newpath);
					// After a successful copy the source is deleted so the outcome matches a move;
					// if copyFile throws, the delete is skipped and the catch clears path2.
					oldFile.delete();
				}
			}catch (Exception e) {
				System.out.println(e);
				path2 = ""; // 没有截图可分享
			}
		}
		return path2;
	}
	
	// 读取图片
	static Bitmap readBmp(String url) {
		// Stays null when the file is missing or when decoding throws, since the exception is
		// swallowed.
		Bitmap bitmap=null;
		try {
			File file =new File(url);
			if (file.exists() ) {	
				BitmapFactory.Options opts=new BitmapFactory.Options();
				// A sample size of 2 keeps every other pixel in each direction, so a 1080x1920
				// image decodes to 540x960 with a quarter of the memory.
				opts.inSampleSize=2;
				bitmap= BitmapFactory.decodeFile(url,opts);
			}
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	/**
	 * 重命名文件
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	@SuppressLint("SimpleDateFormat")
	public static void reNameFile(String oldPath, String newPath) {

		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		// 按指定路径重命名
		oldFile.renameTo(newFile);

	}

	// 复制文件
	public static void copyFile(File oldFile, File newFile) throws IOException {
		// Streams start as null so the finally block closes only those that were opened; if the
		// source cannot be opened, no output file is created.
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(oldFile));

			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(newFile));
			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			// Copies in 5120-byte chunks and writes only the len bytes actually read, until read
			// returns -1 at end of file.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} finally {
			// 关闭流
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}
	
	/**
	 * 检测指定packageName的应用是否已经安装
	 * @param context
	 * @param packageName
	 * @return true表示已安装,false表示未安装
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// Null or empty names return false without querying PackageManager; otherwise the result
		// is true exactly when getApplicationInfo finds the package.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
