/*
 * Subclasses loopj's RequestParams unchanged; a caller that builds a URL from toString() must
 * encode the values itself, as the refund request does with StringUtils.encodeURIComponent.
 */
package com.welrotec.group.buy2.http;

/**
 * Request parameters for {@link AsyncHttpClient}. It hands on to loopj's
 * RequestParams: put(String, String) and put(String, Object) add a parameter
 * (a null value is ignored), and toString() gives "key=value&..." without
 * URL-encoding the values.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	/**
	 * Creates an empty parameter set.
	 */
	public RequestParams() {
		super();
	}
}
