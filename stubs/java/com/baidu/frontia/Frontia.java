/*
 * Stand-in: replaces com.baidu.frontia.Frontia of Baidu's Frontia social-share
 * SDK, which cannot be had here. A plain stand-in: it keeps the key it is
 * given and hands out one FrontiaSocialShare.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;

/**
 * Entry point of the social-share service.
 */
public class Frontia {

	private static Context appContext;
	private static String apiKey;
	private static final FrontiaSocialShare SOCIAL_SHARE = new FrontiaSocialShare();

	/**
	 * Initialises the service with the app's key; returns false for an
	 * empty key.
	 */
	public static boolean init(Context context, String key) {
		if (context == null || key == null || key.length() == 0) {
			return false;
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		apiKey = key;
		return true;
	}

	/** The key given to init, or null before it. */
	public static String getApiKey() {
		return apiKey;
	}

	/** The context given to init (its application context), or null before it. */
	public static Context getContext() {
		return appContext;
	}

	/** The social-share service; always the same object. */
	public static FrontiaSocialShare getSocialShare() {
		return SOCIAL_SHARE;
	}
}
