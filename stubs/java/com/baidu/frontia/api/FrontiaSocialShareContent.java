/*
 * Stand-in: replaces com.baidu.frontia.api.FrontiaSocialShareContent of
 * Baidu's Frontia SDK, which cannot be had here.
 */
package com.baidu.frontia.api;

import android.net.Uri;

/**
 * What is shared: title, text, link and picture.
 */
public class FrontiaSocialShareContent {

	private String title;
	private String content;
	private String linkUrl;
	private Uri imageUri;

	/** The title. */
	public void setTitle(String title) {
		this.title = title;
	}

	/** @see #setTitle(String) */
	public String getTitle() {
		return title;
	}

	/** The text. */
	public void setContent(String content) {
		this.content = content;
	}

	/** @see #setContent(String) */
	public String getContent() {
		return content;
	}

	/** The link the share points to. */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/** @see #setLinkUrl(String) */
	public String getLinkUrl() {
		return linkUrl;
	}

	/** The picture's address. */
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	/** @see #setImageUri(Uri) */
	public Uri getImageUri() {
		return imageUri;
	}
}
