/*
 * Stand-in: replaces com.baidu.frontia.api.FrontiaSocialShareListener of
 * Baidu's Frontia SDK, which cannot be had here.
 */
package com.baidu.frontia.api;

/**
 * Hears how a share ended.
 */
public interface FrontiaSocialShareListener {

	/** The content was shared. */
	void onSuccess();

	/** The share failed with errCode and errMsg. */
	void onFailure(int errCode, String errMsg);

	/** The user cancelled the share. */
	void onCancel();
}
