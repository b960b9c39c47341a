/*
 * Hosts one web page inside the app with JavaScript on and a spinner until loading finishes.
 * Subclasses choose the page by overriding url and turn the request into a POST by returning a
 * form body from post; with the defaults it opens Utils.WEB_URL with a plain GET.
 */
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
 * 大厅网页（Utils.WEB_URL）
 */
@SuppressLint("SetJavaScriptEnabled")
public class View_Web extends Activity {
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load in this same WebView instead of an outside browser;
				// returning true tells WebView the load is handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, later link loads included, but the spinner is
				// shown only once, before the first load.
				bar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		bar.setVisibility(View.VISIBLE);
		if (post() == null) {
			webView.loadUrl(url());
		} else {
			// getBytes uses the platform default charset, UTF-8 on Android.
			webView.postUrl(url(), post().getBytes());
		}
	}

	/** 要打开的网页 */
	protected String url() {
		return Utils.WEB_URL;
	}

	/** 随网页以 POST 发送的表单，null 时直接打开 */
	protected String post() {
		return null;
	}
}
