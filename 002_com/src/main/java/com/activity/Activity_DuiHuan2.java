/*
 * Opens Utils.WEB_DUIHUAN in a JavaScript-enabled WebView by posting the user's id and URL-encoded
 * password, and keeps followed links inside the same WebView. A progress bar is shown from the
 * start of each page load until it finishes. The back key walks the WebView history before leaving
 * the activity. The static DuiHuan2type is set to 1 once the page has been requested, and every
 * pause sends a "gameHall" broadcast with type "13584".
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvelor.hallerqw.R;
import com.utils.MyApplication;
import com.utils.Utils;

@SuppressLint({ "ViewConstructor", "SetJavaScriptEnabled" })
public class Activity_DuiHuan2 extends Activity{
	private ProgressBar bar;
	private WebView webView;
	public static int DuiHuan2type = 0;		//1打开，0关闭
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		MyApplication.getInstance().addActivity(this);
		webView = (WebView)findViewById(R.id.WebView);
		bar = (ProgressBar)findViewById(R.id.Web_Bar);
		
		webView.getSettings().setJavaScriptEnabled(true);    
		// 密码放在 POST 正文里，不进网址
		webView.postUrl(Utils.WEB_DUIHUAN, ("uid="+Utils.user_info.id+"&pwd="+Uri.encode(Utils.user_info.upwd)).getBytes());
	    
	    webView.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		// Only the first page is posted: links followed from it are loaded here with a
	    		// plain GET, without the id and password body.
	    		view.loadUrl(url);
	    		return true;
	    	}
	    	
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		bar.setVisibility(View.VISIBLE);
	    		super.onPageStarted(view, url, favicon);
	    	}
	      
	      @Override
	      public void onPageFinished(WebView view, String url) {
	    	  bar.setVisibility(View.GONE);
	    	  super.onPageFinished(view, url);
	      }
	    });
	    DuiHuan2type = 1;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("TAG", keyCode+"");
		// This runs on key release: if there is history, the WebView steps back and the event is
		// consumed so the activity stays open; otherwise the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			webView.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The broadcast goes out on every pause, including when the activity is only covered, and
		// before super.onPause runs.
		Intent intent = new Intent("gameHall");
		intent.putExtra("type", "13584");
		sendBroadcast(intent);
		super.onPause();
	}

}
