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
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;

import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils_0 {

	/**
	 * A non-static inner class, so only a ShareUtils_0 instance can create entries; each pairs a
	 * package name with an activity class used as an explicit ComponentName.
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
	 * Shared by all ShareUtils_0 instances, including the temporary ones made by shareALL and
	 * shareONE; indices follow add's order.
	 */
	public static List<Intentneed> intentneed=new ArrayList<Intentneed>();
	/**
	 * Holds the last PNG destination, initially empty; Save2map returns it unchanged when storage
	 * is unmounted or the source cannot be decoded.
	 */
	public static String path2="";
	public static String tmppath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/laiyouxi/";
	//微信
	public final static String weixinP = "com.tencent.mm";
	public final static String weixinC = "com.tencent.mm.ui.tools.ShareImgUI";
	//微信-朋友圈
	public final static String pyQuanC = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	//新浪微博
	public final static String sinaP = "com.sina.weibo";
	public final static String sinaC = "com.sina.weibo.EditActivity";
	public static int shareType=8;
	//添加炫耀标题
	public static String shareTitle="";
	//分享的内容
	public static String shareMsg="";
	
	Intentneed in;
	
	public static int getShareType(){
		return shareType;
	}
	/**
	 * 分享所有应用
	 * activity*/
	public static void shareALL(Activity m,String path){
		ShareUtils_0 s=new ShareUtils_0();
		s.shareAll(m,path);
	}
	/**
	 * 分享单个应用
	 * activity*/
	public static void shareONE(Context m,int t,String path){
		ShareUtils_0 s=new ShareUtils_0();
		s.shareOne(m,t,path);
	}
	
	/**
	 * t==99 delegates to shareAll and returns false; other values index intentneed, e.g. t=2
	 * targets the timeline activity appended third by add. True means startActivityForResult
	 * returned without ActivityNotFoundException.
	 */
	public boolean shareOne(Context m,int t,String path){
		boolean isfind=false;
		if(t==99){
			shareAll(m,path);
		}
		else
		{
			//添加对应 包名和类名 的对象
			if(intentneed.size()<1){
				// Filling only while the list is empty prevents duplicate entries on later calls.
				add();
			}
			// new File(null) throws NullPointerException, so path must be non-null here. As in
			// ShareUtils, the stream is attached only if the file exists.
			File file=new File(path);
			Intent intent=new Intent(Intent.ACTION_SEND);
			//描述选择其内容的MIME类型
			intent.setType("image/*");//设置要分享的 MIME 类型		
			//添加分享内容标题
			intent.putExtra(Intent.EXTRA_SUBJECT,shareTitle);
			//添加要分享的内容
			intent.putExtra(Intent.EXTRA_TEXT,shareMsg);
			//添加分享的文件的Uri路径
			if (file.exists()) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			
			try {
				//判断是否安装
				try {
					// The context is discarded and a missing package only prints a stack trace, so
					// the launch is attempted regardless; an absent target surfaces as
					// ActivityNotFoundException and yields false.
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
	 * Fixed order: index 0 is the first package's image-share activity, 1 the second package's
	 * edit activity, 2 the first package's timeline activity.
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
	 * M must be an Activity because of the casts; a non-empty path naming no regular file leaves
	 * the MIME type unset, while only a null or empty path gives text/plain.
	 */
	public void shareAll(Context M,String path){
		Intent intent=new Intent(Intent.ACTION_SEND);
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
		
		// 添加分享内容标题
		intent.putExtra(Intent.EXTRA_SUBJECT,shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		// setFlags replaces earlier flags; the read grant lets the chosen app open the file Uri.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("path", path);
		((Activity)M).startActivityForResult(Intent.createChooser(intent, ((Activity)M).getTitle()), 912);
	}
	

	/**
	 * The decor view is re-laid to full display size before its drawing cache is copied. The copy
	 * is then drawn over again, so the returned bitmap is independent of the cache, which is then
	 * released.
	 */
	public static Bitmap shot(Activity act){
		//View是你需要截图的View
		View view=act.getWindow().getDecorView();
		// The display's pixel size becomes the layout bounds, so the captured bitmap has the
		// display's dimensions, e.g. 1080x1920.
		Display display=act.getWindowManager().getDefaultDisplay();
		//按屏幕的宽和高布局视图
		view.layout(0, 0, display.getWidth(), display.getHeight());
		//启用绘图缓存
		view.setDrawingCacheEnabled(true);
		//调用下面的方法后才会真正开始绘图
		Bitmap bmp=Bitmap.createBitmap(view.getDrawingCache());
		Canvas canvas=new Canvas(bmp);
		//绘制图
		view.draw(canvas);
		view.setDrawingCacheEnabled(false); // 释放绘图缓存
		return bmp;
	}
	/**
	 * @category 保存图片到SD卡中
	 * @param context
	 * @param path 图片路径
	 */
	public static String Save2map(Context context,String path){
		// When storage is not mounted nothing is written and the previous path2 is returned.
		boolean sdExist = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		
		if(sdExist){
			FileOutputStream fos;
			
			// Decoding and re-encoding stores any image format that BitmapFactory can read as PNG;
			// a null bitmap from a missing or undecodable file leaves path2 unchanged.
			Bitmap bmp = readBmp(path);
			if(bmp != null){
				try{
					File destDir = new File(tmppath);
			        if (!destDir.exists()) {
			        	destDir.mkdirs();
			        }
					// The name depends only on Utils.appName, so every call writes the same file,
					// and the source at path is never deleted.
					path2=tmppath+Utils.appName+".png";
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					fos = new FileOutputStream(path2);
					if(null != fos){
						// PNG is lossless, so the quality value 90 has no effect on the output.
						bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();	
					}				
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path2;
	}
	
	// 读取图片
	static Bitmap readBmp(String url) {
		Bitmap bitmap=null;
		try {
			File file =new File(url);
			if (file.exists() ) {	
				BitmapFactory.Options opts=new BitmapFactory.Options();
				//解码时使用的临时存储数组
				opts.inTempStorage=new  byte[16 * 1024];
				// Decodes at full resolution, with no inSampleSize, using a 16 KB scratch buffer;
				// null comes back for a missing file or any swallowed exception.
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
		// Streams start as null so finally closes only the ones opened; if the source cannot be
		// opened, no output file is created.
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
			// Copies 5120-byte chunks and writes only the len bytes actually read until read
			// returns -1.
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
		// Null or empty names return false at once; otherwise the result is true exactly when
		// getApplicationInfo finds the package.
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
