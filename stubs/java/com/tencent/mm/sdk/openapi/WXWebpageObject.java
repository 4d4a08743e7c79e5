/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.WXWebpageObject of the WeChat
 * open SDK, which cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A web page as the body of a message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	/** The page's address. */
	public String webpageUrl;

	/** A page with no address yet. */
	public WXWebpageObject() {
	}

	/** The page at url. */
	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	@Override
	public int type() {
		return TYPE_URL;
	}
}
