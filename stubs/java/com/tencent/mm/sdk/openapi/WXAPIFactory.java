/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat
 * open SDK, which cannot be had here. It gives WXApiImpl objects and keeps the
 * last one made (getLastCreated) for tests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes IWXAPI objects.
 */
public class WXAPIFactory {

	private static volatile WXApiImpl lastCreated;

	/** An api for appId, checking WeChat's signature when checkSignature is true. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		WXApiImpl api = new WXApiImpl(context, appId, checkSignature);
		lastCreated = api;
		return api;
	}

	/** The api made last, or null. */
	public static WXApiImpl getLastCreated() {
		return lastCreated;
	}
}
