/*
 * Stand-in: replaces the WeChat open SDK's IWXAPI implementation, which cannot
 * be had here. A plain stand-in: it records the registered app id and every
 * request sent (readable by a test), and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IWXAPI WXAPIFactory gives out.
 */
public class WXApiImpl implements IWXAPI {

	private final Context context;
	private final String appId;
	private final boolean checkSignature;
	private String registeredAppId;
	private final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	WXApiImpl(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
		// checkSignature is only stored; the SDK uses it to verify the installed WeChat's
		// signature.
		this.checkSignature = checkSignature;
	}

	/** Records appId as registered; false for an empty id. */
	@Override
	public boolean registerApp(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		registeredAppId = appId;
		return true;
	}

	/** Records req; false for null, true otherwise. */
	@Override
	public boolean sendReq(BaseReq req) {
		// Only null is refused here, while the SDK also returns false when req.checkArgs() fails
		// or WeChat is missing.
		if (req == null) {
			return false;
		}
		synchronized (sentRequests) {
			sentRequests.add(req);
		}
		return true;
	}

	/** The context the api was made with. */
	public Context getContext() {
		return context;
	}

	/** The app id given to the factory. */
	public String getAppId() {
		return appId;
	}

	/** Whether the factory was asked to check WeChat's signature. */
	public boolean isCheckSignature() {
		return checkSignature;
	}

	/** The id given to registerApp, or null. */
	public String getRegisteredAppId() {
		return registeredAppId;
	}

	/** The last request sent, or null. */
	public BaseReq getLastRequest() {
		synchronized (sentRequests) {
			return sentRequests.isEmpty() ? null : sentRequests.get(sentRequests.size() - 1);
		}
	}

	/** Every request sent, oldest first. */
	public List<BaseReq> getSentRequests() {
		synchronized (sentRequests) {
			return Collections.unmodifiableList(new ArrayList<BaseReq>(sentRequests));
		}
	}
}
