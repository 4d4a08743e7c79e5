/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.BaseReq of the WeChat open
 * SDK, which cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A request to WeChat.
 */
public abstract class BaseReq {

	/** The caller's tag for this request, given back in WeChat's answer. */
	public String transaction;

	/** The kind of request. */
	public abstract int getType();
}
