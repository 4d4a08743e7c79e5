/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.IWXAPI of the WeChat open SDK,
 * which cannot be had here. WXAPIFactory gives a WXApiImpl that records what
 * it is asked.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

	/** Registers the app with WeChat under appId; true when done. */
	boolean registerApp(String appId);

	/** Sends a request (such as a SendMessageToWX.Req) to WeChat; true when sent. */
	boolean sendReq(BaseReq req);
}
