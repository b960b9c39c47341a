/*
 * Shows the splash layout and keeps the screen on while it does several setup steps. It calls
 * Utils.Install when the apk named by Utils.assName is absent from the app's files directory. It
 * replaces the logo with a downloaded load.png background when one is present, and fills the
 * shared Utils.imageType_Info with layout sizes scaled from drawable dimensions according to
 * screen width. After 2800 ms it opens Activity_Login and finishes, passing a pay-error marker
 * along if the launching intent carried one.
 */
package com.garvelor.hallerqw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.Activity_Login;
import com.info.ImageType_Info;
import com.utils.Utils;

import java.io.File;

/***
 * 闪屏等待界面
 */
public class Splash extends Activity{
	private ImageView splash_Logo;
	private LinearLayout linearLayout;
	/**
	 * Stays null unless the launching intent has a "gamepayError" extra; later only its null-ness
	 * matters, since the login intent always gets the fixed value "pay" rather than this text.
	 */
	private String payError = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		if(this.getIntent().getStringExtra("gamepayError")!=null){
			payError = this.getIntent().getStringExtra("gamepayError");
		}	
		
		// The install step is skipped whenever the apk file already exists in the internal files
		// directory, so it only runs while that file is missing.
		File file = new File(this.getFilesDir().getAbsolutePath()+"/"+Utils.assName+".apk");
		if(!file.exists()){
			Utils.Install(this);
		}
		
		
		//保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		splash_Logo= (ImageView) findViewById(R.id.splash_Logo);
		linearLayout = (LinearLayout) findViewById(R.id.load_bg);
		//动态添加背景
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// The custom background is only considered when external storage reports MEDIA_MOUNTED,
		// yet the image itself is read from the internal files directory, where DownLoadIMG
		// renames its download to load.png.
		if(sdCardExist){
			String img = this.getFilesDir()+"/load.png";
			File SDimg = new File(img);
			if(SDimg.exists()){
				 // Utils.YNimg must return exactly "jpg" or "png" for the file to be used; when it
				 // is, the logo view is hidden so the downloaded background shows on its own.
				 if(Utils.YNimg(img).equals("jpg")||Utils.YNimg(img).equals("png")){
					 linearLayout.setBackgroundDrawable(Drawable.createFromPath(this.getFilesDir()+"/load.png"));
					 splash_Logo.setVisibility(View.GONE);
				 }
			}
		}
	
		// Replaced on every splash launch; the sizes stored below must be set here before login,
		// since other screens read them from this shared object.
		Utils.imageType_Info = new ImageType_Info();
		
		//获得手机屏幕参数
		Utils.dm = new DisplayMetrics();
		// The DisplayMetrics created on the line above is discarded at once in favour of the
		// resources' metrics.
		Utils.dm = getResources().getDisplayMetrics();
		// Screens narrower than 950 pixels shrink the drawables more. For example, a
		// 440-pixel-wide pay_bg3 becomes (int)(440/2.2)=200 here, but (int)(440/1.8)=244 in the
		// else branch.
		if(Utils.dm.widthPixels<950){
			//设置支付项背景图片
						Utils.imageType_Info.pay_param = new android.widget.AbsListView.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2.2), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2.2));
						
						//设置支付项中图标大小
						Utils.imageType_Info.payitem_param = new android.widget.AbsListView.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getWidth()/2.4), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getHeight()/2.4));
						//设置兑换背景大小
						Utils.imageType_Info.duihuan_param = new android.widget.AbsListView.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/2.2), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/2.2));
						//设置人物大小
						Utils.imageType_Info.juese_param = new android.widget.Gallery.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getWidth()/2.1), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getHeight()/2.1));
		}else{
			//设置支付项背景图片
						Utils.imageType_Info.pay_param = new android.widget.AbsListView.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/1.8), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/1.8));
						//设置支付项中图标大小
						Utils.imageType_Info.payitem_param = new android.widget.AbsListView.LayoutParams(
								BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getWidth()/2, 
								BitmapFactory.decodeResource(getResources(), R.drawable.pay_phone).getHeight()/2);
						//设置兑换背景大小
						Utils.imageType_Info.duihuan_param = new android.widget.AbsListView.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getWidth()/1.8), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.pay_bg3).getHeight()/1.8));
						//设置人物大小
						Utils.imageType_Info.juese_param = new android.widget.Gallery.LayoutParams(
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getWidth()/1.85), 
								(int) (BitmapFactory.decodeResource(getResources(), R.drawable.part_gril3).getHeight()/1.86));
		}
		
		
		//延迟跳转登录界面
		new Handler().postDelayed(new Runnable(){
    		// Runs on the main thread once the 2800 ms delay expires; finish() drops the splash so
    		// Back from login does not return to it.
    		public void run() {
			    Intent laiGameMainIntent = new Intent(Splash.this, Activity_Login.class);
			    // Both branches start the same login screen and finish; the only difference is the
			    // "gamepayError" extra set to "pay".
			    if(payError!=null){
			    	laiGameMainIntent.putExtra("gamepayError","pay");
					Splash.this.startActivity(laiGameMainIntent);
					Splash.this.finish();
			    }else{
			    	Splash.this.startActivity(laiGameMainIntent);
					Splash.this.finish();
			    }
			}
		},2800);
	}
}
