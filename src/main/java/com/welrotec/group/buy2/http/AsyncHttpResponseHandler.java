package com.welrotec.group.buy2.http;

/**
 * Receives the result of an {@link AsyncHttpClient} request on the thread
 * that created it (the main thread in the app). It hands on to loopj's
 * handler, so onStart, onSuccess(String), onSuccess(int, String),
 * onFailure(Throwable) and onFinish are called as loopj 1.4.4 calls them. A
 * reply with a status of 300 or more reaches onFailure as an
 * org.apache.http.client.HttpResponseException whose message is the reason
 * phrase (for example "Unauthorized" for 401).
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/**
	 * Creates a handler that decodes replies as UTF-8.
	 */
	public AsyncHttpResponseHandler() {
		super();
	}
}
