/*
 * Wraps loopj's response handler so that each handler stays strongly reachable while its messages
 * are queued. sendMessage, called on the request thread, records the handler in a static set.
 * handleMessage, on the receiving thread, removes it once the finish message has been handled.
 */
package com.welrotec.group.buy2.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
	 * loopj 1.4.4's message handler holds its response handler only weakly, so once the request
	 * thread is done a garbage collection could drop the replies still queued for the main thread.
	 * A handler stays here from its first message until its finish message is handled.
	 */
	private static final Set<AsyncHttpResponseHandler> PENDING = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	/**
	 * Creates a handler that decodes replies as UTF-8.
	 */
	public AsyncHttpResponseHandler() {
		super();
	}

	@Override
	protected void sendMessage(Message msg) {
		// The handler is added before the message is posted, so it is held before the receiving
		// thread can see the message; adding one already present changes nothing.
		PENDING.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
		} finally {
			// This runs in finally, so a callback that throws still releases the handler.
			if (msg.what == FINISH_MESSAGE) {
				PENDING.remove(this);
			}
		}
	}
}
