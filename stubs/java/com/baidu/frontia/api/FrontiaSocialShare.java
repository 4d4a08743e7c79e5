/*
 * Stand-in: replaces com.baidu.frontia.api.FrontiaSocialShare of Baidu's
 * Frontia SDK, which cannot be had here. A plain stand-in of a social-share
 * service: share() keeps what it was handed (lastShared, lastMediaType) and
 * reports success.
 */
package com.baidu.frontia.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a content to a medium.
 */
public class FrontiaSocialShare {

	/** The content of the last share, or null. */
	public static volatile FrontiaSocialShareContent lastShared;
	/** The medium of the last share, or null. */
	public static volatile String lastMediaType;

	private Context context;
	private final Map<String, String> clientIds = new HashMap<String, String>();

	/** The context the share screens open from. */
	public void setContext(Context context) {
		this.context = context;
	}

	/** Sets the app id registered with mediaType (for example WeChat's app id). */
	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	/** Keeps what it was handed and reports success. */
	public void share(FrontiaSocialShareContent content, String mediaType,
			FrontiaSocialShareListener listener, boolean isHideSelf) {
		lastShared = content;
		lastMediaType = mediaType;
		listener.onSuccess();
	}
}
