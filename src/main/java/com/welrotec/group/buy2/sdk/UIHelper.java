/*
 * Web-view helpers for content pages. addWebImageShow exposes a Java object to the page so that a
 * tapped picture opens in a full-screen dialog, and getWebViewClient sends every link to another
 * app through an ACTION_VIEW intent. The JavaScript call reaches WebImageListener on a web-view
 * thread, which hands it to the activity's UI thread. There showImageDialog builds an ImageView
 * dialog, and Picasso loads the picture into it.
 */
package com.welrotec.group.buy2.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrotec.group.buy2.R;

/**
 * 界面帮助类
 */
public class UIHelper {

	/** The JavaScript name the detail page's img onClick calls. */
	public static final String WEB_IMAGE_LISTENER = "detail_tvImageListener";

	/**
	 * 添加网页图片点击浏览: enables JavaScript in webView and adds the object
	 * "detail_tvImageListener", whose onImageClick(url) shows that picture
	 * in a full-screen dialog over the activity.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	public static void addWebImageShow(final Activity activity, WebView webView) {
		// JavaScript must be on for the page's click handlers to call the injected object.
		webView.getSettings().setJavaScriptEnabled(true);
		// On newer Android versions the page can call only methods marked @JavascriptInterface,
		// here onImageClick.
		webView.addJavascriptInterface(new WebImageListener(activity), WEB_IMAGE_LISTENER);
	}

	/**
	 * The WebViewClient for content pages: a tapped link opens in the app
	 * that handles it (browser, dialer, map), not in the web view.
	 */
	public static WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				showUrlRedirect(view.getContext(), url);
				// Returning true tells the web view not to load url itself.
				return true;
			}
		};
	}

	/**
	 * Opens url with ACTION_VIEW; nothing happens when no app handles it.
	 */
	private static void showUrlRedirect(Context context, String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the picture at url in a black full-screen dialog; a tap closes it.
	 */
	private static void showImageDialog(Activity activity, String url) {
		// No dialog is opened over a screen that is already closing.
		if (activity.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// This must come before setContentView, because window features have to be requested
		// before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		dialog.setCanceledOnTouchOutside(true);
		// An empty or blank url shows the default picture. Other urls are trimmed, and Picasso
		// shows the same default while loading and on error.
		if (StringUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.news_default_bg);
		} else {
			Picasso.with(activity).load(url.trim())
					.placeholder(R.drawable.news_default_bg)
					.error(R.drawable.news_default_bg)
					.into(imageView);
		}
		dialog.show();
	}

	/**
	 * The object a web page reaches as detail_tvImageListener. JavaScript
	 * calls it on a background thread, so the dialog opens on the UI thread.
	 */
	public static class WebImageListener implements OnWebViewImageListener {

		/**
		 * The activity the dialog is shown over, whose UI thread runs it.
		 */
		private final Activity activity;

		/**
		 * A listener that shows tapped pictures over activity.
		 */
		public WebImageListener(Activity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		@Override
		public void onImageClick(final String url) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showImageDialog(activity, url);
				}
			});
		}
	}
}
