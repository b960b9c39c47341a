/*
 * Runs on a worker thread and labels each Game_info in the given list by comparing the installed
 * versionCode of its package with its min_Version and max_Version. Each label is written into the
 * item's IS field in place. The pass is bracketed by a CHECKLIST_START message and a CHECKLIST_END
 * message whose obj is the same list, so the handler gets the updated objects themselves.
 */
package com.thread;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.info.Game_info;
import com.utils.MessageType;

import java.util.List;

public class CheckList extends Thread{
	private Handler handler;
	private Context  context;
	private List<Game_info> list;
	
	public CheckList(Handler handler,Context context,List<Game_info> list){
		this.handler = handler;
		this.list = list;
		this.context = context;
	}
	
	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.CHECKLIST_START);
		for(int i=0;i<list.size();i++){
			int version = checkApkVersion(context,list.get(i).apkPackageName);
			// Example with min 3 and max 5: not installed gives "no", 5 gives "yes", 2 gives
			// "bigeng", 3 or 4 gives "gengxin", and 6 falls through to "no". A non-numeric version
			// string makes parseInt throw, which ends the thread before CHECKLIST_END is sent.
			if(version==-1){//未安装
				list.get(i).IS="no";
			}else if(version==Integer.parseInt(list.get(i).max_Version)){//已是最新
				list.get(i).IS = "yes";
			}else if(version!=-1&&version<Integer.parseInt(list.get(i).min_Version)){//版本过低
				list.get(i).IS = "bigeng";
			}else if(version!=-1&&version>=Integer.parseInt(list.get(i).min_Version)&&version<Integer.parseInt(list.get(i).max_Version)){//可以更新
				list.get(i).IS = "gengxin";
			}else{
				/**其他不达标原因*/
				list.get(i).IS = "no";
			}
		}
		Message msg = handler.obtainMessage();
		msg.obj = list;
		msg.what = MessageType.CHECKLIST_END;
		handler.sendMessage(msg);
	}

	/**
	 * Returns true when the package manager finds the package, using GET_UNINSTALLED_PACKAGES;
	 * null or empty names return false.
	 */
	public  boolean checkApkExist(Context context, String packageName) {
	    if (packageName == null || "".equals(packageName))
	      return false;
	    try {
	      context.getPackageManager()
	              .getApplicationInfo(packageName,
	                      PackageManager.GET_UNINSTALLED_PACKAGES);
	      return true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	return false;
	    }
	  }

	/**获取包的版本编码*/
	public  int checkApkVersion(Context context, String packageName) {
	    // Null or empty names yield -1, which run() treats the same as an app that is not
	    // installed.
	    if (packageName == null || "".equals(packageName))
	      return -1;
	    try {
	     PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                 packageName, 0);
	     return pinfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	    	return -1;
	    }
	}
	
	
}
