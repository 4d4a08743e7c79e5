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

	/** The content of the last successful share, or null. */
	public static volatile FrontiaSocialShareContent lastShared;
	/** The medium of the last successful share, or null. */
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

	/** The app id set for mediaType, or null. */
	public String getClientId(String mediaType) {
		return clientIds.get(mediaType);
	}

	/**
	 * Shares content to mediaType. Without a context or a content the
	 * listener hears onFailure(-1, ...); otherwise the content is kept as
	 * {@link #lastShared} and the listener hears onSuccess(). The listener
	 * may be null; isHideSelf is accepted and ignored.
	 */
	public void share(FrontiaSocialShareContent content, String mediaType,
			FrontiaSocialShareListener listener, boolean isHideSelf) {
		if (context == null || content == null) {
			if (listener != null) {
				listener.onFailure(-1, context == null ? "context not set" : "nothing to share");
			}
			return;
		}
		lastShared = content;
		lastMediaType = mediaType;
		if (listener != null) {
			listener.onSuccess();
		}
	}
}
