/*
 * Shows a full-screen dialog that previews an image file and offers buttons that pass its path to
 * ShareUtils.shareONE, each with its own target code. showShareLayout runs on the UI thread,
 * stores the activity and path in static fields, builds the view and then fills the preview with
 * the decoded file. These static fields connect the static entry point to the instance's click
 * handler, so only the most recent dialog's state is kept. Buttons shrink while pressed and return
 * to full size on release. Tapping the preview overlays an enlarged copy, which the exit button
 * removes before it closes the dialog.
 */
package com.braberia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pay.R;
import com.utils.Utils;
import com.elnovex.share.ShareUtils;

/**
 * @功能 分享界面
 */
@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
public class View_Share extends FrameLayout implements View.OnClickListener {
	public static String pathURL = "";
	public static FrameLayout share_FrameLayout;
	public static Dialog share_dialog;
	// This is set before the view is built, because initView reads it to check which sharing apps
	// are installed.
	static Activity activity;
	static Drawable drawable;
	// It is static so that showShareLayout can fill the preview after the constructor's initView
	// has looked it up.
	static ImageView screen_img;

	public static void showShareLayout(final Activity act, final String path) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				// These two assignments must come before the constructor runs. initView uses
				// activity, and onClick later reads both fields.
				activity = act;
				pathURL = path;
				share_FrameLayout = new View_Share(act);
				share_dialog = new Dialog(act, R.style.DialogSplash);
				share_dialog.setContentView(share_FrameLayout);
				share_dialog.show();
				// The image is decoded only after the view exists, since screen_img is assigned
				// inside initView. The same drawable is reused for the enlarged copy.
				drawable = Drawable.createFromPath(path);
				screen_img.setImageDrawable(drawable);
				if (Utils.dm != null) {
					Utils.setDialogFullScreen(share_dialog);
				}
				share_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {

					}
				});
			}
		});
	}

	private ImageView share_exit;
	private ImageView share_weibo_img;
	private ImageView share_weixin_img;
	private ImageView share_pengyou_img;
	private ImageView share_more_img;
	private ImageView view;

	public View_Share(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_share, this, true);
		initView();
	}

	private void initView() {
		share_exit = (ImageView) findViewById(R.id.share_exit_img);
		screen_img = (ImageView) findViewById(R.id.screen_img);
		share_weibo_img = (ImageView) findViewById(R.id.share_weibo_img);
		share_weixin_img = (ImageView) findViewById(R.id.share_weixin_img);
		share_pengyou_img = (ImageView) findViewById(R.id.share_pengyou_img);
		share_more_img = (ImageView) findViewById(R.id.share_more_img);

		share_weibo_img.setOnClickListener(this);
		share_weixin_img.setOnClickListener(this);
		share_pengyou_img.setOnClickListener(this);
		share_more_img.setOnClickListener(this);
		screen_img.setOnClickListener(this);
		share_exit.setOnClickListener(this);
		// A button whose app package is not installed is hidden. The chat and moments buttons both
		// depend on the same package.
		if (!Utils.checkApkExist(activity, "com.sina.weibo")) {
			share_weibo_img.setVisibility(View.GONE);
		}
		if (!Utils.checkApkExist(activity, "com.tencent.mm")) {
			share_weixin_img.setVisibility(View.GONE);
			share_pengyou_img.setVisibility(View.GONE);
		}

		share_weixin_img.setOnTouchListener(img_eventlistener);
		share_weibo_img.setOnTouchListener(img_eventlistener);
		share_pengyou_img.setOnTouchListener(img_eventlistener);
		share_more_img.setOnTouchListener(img_eventlistener);
		share_exit.setOnTouchListener(img_eventlistener);
		share_weixin_img.setOnTouchListener(img_eventlistener);
	}

	private OnTouchListener img_eventlistener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Pressing scales the image to 85% about the view's center; for example, a 200 by 100
			// view pivots at (100, 50). Releasing or cancelling restores a scale of 1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ImageView img = (ImageView) view;
				Matrix matrix = new Matrix();
				matrix.setScale(0.85f, 0.85f, view.getWidth() / 2,
						view.getHeight() / 2);
				img.setImageMatrix(matrix);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				ImageView img = (ImageView) view;
				Matrix matrix = new Matrix();
				matrix.setScale(1f, 1f, view.getWidth() / 2,
						view.getHeight() / 2);
				img.setImageMatrix(matrix);
			}
			// Returning false leaves the event unconsumed, so the click listener still receives
			// the tap.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// share targets: 1 weibo, 0 weixin, 2 moments, 99 more
		if (v.getId() == R.id.share_weibo_img) {
			ShareUtils.shareONE(activity, 1, pathURL);
		} else if (v.getId() == R.id.share_weixin_img) {
			ShareUtils.shareONE(activity, 0, pathURL);
		} else if (v.getId() == R.id.share_pengyou_img) {
			ShareUtils.shareONE(activity, 2, pathURL);
		} else if (v.getId() == R.id.share_more_img) {
			ShareUtils.shareONE(activity, 99, pathURL);
		} else if (v.getId() == R.id.screen_img && view == null) {
			// A tap on the preview adds one padded full-size copy on top; further taps, which
			// reach the preview through the copy, add no more until exit removes it.
			view = new ImageView(activity);
			view.setPadding(80, 80, 80, 80);
			view.setImageDrawable(drawable);
			share_FrameLayout.addView(view);
		} else if (v.getId() == R.id.share_exit_img) {
			// Exit works in two steps: the first press closes an open enlarged copy, and only the
			// next press cancels the dialog.
			if (view != null) {
				share_FrameLayout.removeView(view);
				view = null;
			} else {
				share_dialog.cancel();
			}
		}
		System.out.println("pathURL==" + pathURL);
	}

}
