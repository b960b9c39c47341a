/*
 * Opens a URL in a JavaScript-enabled WebView inside a full-screen dialog, with an image button
 * that cancels the dialog. showWebLayout builds the view and the dialog on the UI thread and keeps
 * the dialog in a static field, which the exit button's listener reads.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pay.R;
import com.utils.Utils;

@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
public class View_WebView extends FrameLayout {
	public static Dialog webView_dialog;
	public static FrameLayout web_FrameLayout;
	private WebView webview_webview;
	private ImageView webview_exit_img;

	public static void showWebLayout(final Activity act, final String url) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				web_FrameLayout = new View_WebView(act, url);
				webView_dialog = new Dialog(act, R.style.DialogSplash);
				webView_dialog.setContentView(web_FrameLayout);
				webView_dialog.show();
				if (Utils.dm != null) {
					Utils.setDialogFullScreen(webView_dialog);
				}
			}
		});
	}

	public View_WebView(Context context, String url) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
		initView();
		webview_webview.loadUrl(url);
		webview_webview.getSettings().setJavaScriptEnabled(true);
		webview_webview.setWebViewClient(new WebViewClient());
		webview_exit_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancels the dialog most recently stored by showWebLayout, not one tied to this
				// particular view.
				webView_dialog.cancel();
			}
		});
	}

	private void initView() {
		webview_exit_img = (ImageView) findViewById(R.id.webview_exit_img);
		webview_webview = (WebView) findViewById(R.id.webview_webview);
	}

	private class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
