/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.WXAppExtendObject of the
 * WeChat open SDK, which cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * App data as the body of a message: a text the app reads back and a file.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	/** Text handed back to the app when the message is opened. */
	public String extInfo;
	/** A file's bytes. */
	public byte[] fileData;

	@Override
	public int type() {
		return TYPE_APPDATA;
	}
}
