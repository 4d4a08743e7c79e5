/*
 * Subclasses loopj's AsyncHttpClient without changing it, so the app's screens import one client
 * type from this package.
 */
package com.welrotec.group.buy2.http;

/**
 * The app's asynchronous HTTP client. It hands every call on to loopj's
 * android-async-http 1.4.4: get/post(Context, String, RequestParams, handler)
 * run the request off the main thread and report to the handler, setTimeout
 * sets the connect and socket timeout in ms, and cancelRequests(Context, boolean)
 * cancels the requests started with that context.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/**
	 * Creates a client with loopj's defaults (ports 80 and 443, 10 s timeout).
	 */
	public AsyncHttpClient() {
		super();
	}
}
