package com.welrotec.group.buy2.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

	private final Handler owner = Looper.myLooper() == null ? null : new Handler();

	/**
	 * Creates a handler that decodes replies as UTF-8.
	 */
	public AsyncHttpResponseHandler() {
		super();
	}

	/**
	 * loopj 1.4.4's own Handler holds this handler only weakly, so a reply queued for the
	 * creating thread was lost when the garbage collector ran first. Each message is posted here
	 * in a Runnable that holds this handler until it has been handled.
	 */
	@Override
	protected void sendMessage(final Message msg) {
		if (owner == null || getUseSynchronousMode() || Thread.currentThread().isInterrupted()) {
			super.sendMessage(msg);
			return;
		}
		owner.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}
}
