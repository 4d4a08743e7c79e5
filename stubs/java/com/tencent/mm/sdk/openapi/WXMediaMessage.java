/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.WXMediaMessage of the WeChat
 * open SDK, which cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A message for WeChat: title, description, thumbnail and one media object.
 */
public class WXMediaMessage {

	/**
	 * The body of a message, such as a web page or app data.
	 */
	public interface IMediaObject {

		/** Type: a web page. */
		int TYPE_URL = 5;
		/** Type: app data. */
		int TYPE_APPDATA = 7;

		/** {@link #TYPE_URL} or {@link #TYPE_APPDATA}. */
		int type();
	}

	/** The title. */
	public String title;
	/** The description. */
	public String description;
	/** The thumbnail as JPEG bytes. */
	public byte[] thumbData;
	/** The body. */
	public IMediaObject mediaObject;

	/** A message with no body yet. */
	public WXMediaMessage() {
	}

	/** A message whose body is mediaObject. */
	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The body's type, or 0 without a body. */
	public int getType() {
		return mediaObject == null ? 0 : mediaObject.type();
	}

	/**
	 * Sets thumbData to the bitmap as JPEG (quality 85); null clears it.
	 */
	public final void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
