package com.welrotec.group.buy2.sdk;

/**
 * Callback for a tap on an image in a web view.
 */
public interface OnWebViewImageListener {

	/**
	 * Called when an image is tapped
	 * @param url The url to the image
	 */
	public void onImageClick(String url);
}
