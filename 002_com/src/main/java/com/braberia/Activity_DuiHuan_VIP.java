package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvelor.hallerqw.R;
import com.utils.MyApplication;
import com.utils.Utils;

/**
 * VIP兑换：兑换商城网页（用户的兑换券和金币）
 */
@SuppressLint("SetJavaScriptEnabled")
public class Activity_DuiHuan_VIP extends Activity {
	private ProgressBar bar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		MyApplication.getInstance().addActivity(this);
		webView = (WebView) findViewById(R.id.WebView);
		bar = (ProgressBar) findViewById(R.id.Web_Bar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		bar.setVisibility(View.VISIBLE);
		webView.loadUrl(Utils.WEB_DUIHUAN + "&uid=" + Utils.user_info.id + "&pwd=" + Utils.user_info.upwd);
	}
}
