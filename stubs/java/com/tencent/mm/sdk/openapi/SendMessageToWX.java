/*
 * Stand-in: replaces com.tencent.mm.sdk.openapi.SendMessageToWX of the WeChat
 * open SDK, which cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Sending a message to a WeChat chat or to Moments.
 */
public class SendMessageToWX {

	/** Request type of {@link Req}. */
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

	/**
	 * The request: message to send and scene to send it to.
	 */
	public static class Req extends BaseReq {

		/** Scene: a chat the user picks. */
		public static final int WXSceneSession = 0;
		/** Scene: the user's Moments (朋友圈). */
		public static final int WXSceneTimeline = 1;

		/** The message. */
		public WXMediaMessage message;
		/** {@link #WXSceneSession} or {@link #WXSceneTimeline}. */
		public int scene = WXSceneSession;

		@Override
		public int getType() {
			return COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
