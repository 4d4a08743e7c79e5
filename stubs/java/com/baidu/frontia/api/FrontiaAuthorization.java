/*
 * Stand-in: replaces com.baidu.frontia.api.FrontiaAuthorization of Baidu's
 * Frontia SDK, which cannot be had here. Only the MediaType names the app
 * uses are kept.
 */
package com.baidu.frontia.api;

/**
 * Holds the names of the media a content can be shared to.
 */
public class FrontiaAuthorization {

	/**
	 * A share target. toString() gives the name the service uses, such as
	 * "weixin".
	 */
	public enum MediaType {
		/** WeChat. */
		WEIXIN("weixin"),
		/** The chooser offering every medium at once. */
		BATCHSHARE("batch_share");

		private final String name;

		MediaType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
