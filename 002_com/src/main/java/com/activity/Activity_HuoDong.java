/*
 * Shows Utils.WEB_HUODONG in a JavaScript-enabled WebView, loaded by GET with the query parameter
 * sp fixed at 7, and keeps the screen on while shown. The WebViewClient keeps followed links
 * inside this WebView and shows the progress bar from the start of each page load until it
 * finishes. The back key steps through the WebView history before the default handling, and every
 * pause sends a "gameHall" broadcast with type "13591".
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvelor.hallerqw.R;
import com.utils.MyApplication;
import com.utils.Utils;

@SuppressLint({ "ViewConstructor", "SetJavaScriptEnabled" })
public class Activity_HuoDong extends Activity{
	private ProgressBar bar;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		MyApplication.getInstance().addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		webView = (WebView)findViewById(R.id.WebView);
		bar = (ProgressBar)findViewById(R.id.Web_Bar);
		
		webView.getSettings().setJavaScriptEnabled(true);    
		// The integer 7 is concatenated as text, so the loaded address is WEB_HUODONG followed by
		// "?sp=7".
		webView.loadUrl(Utils.WEB_HUODONG+"?sp="+7);
	    
	    webView.setWebViewClient(new WebViewClient(){
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		// Returning true after loading the URL here tells the WebView the link is handled,
	    		// so navigation stays in this view and is not passed to another app.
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
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("TAG", keyCode+"");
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
		// The broadcast is sent on each pause, even when the activity is only covered, and before
		// super.onPause runs.
		Intent intent = new Intent("gameHall");
		intent.putExtra("type", "13591");
		sendBroadcast(intent);
		super.onPause();
	}
}
