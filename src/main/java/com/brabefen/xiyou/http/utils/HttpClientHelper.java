/*
 * Sends GET and PUT requests through one AsyncHttpClient shared by all callers; each call returns
 * at once and the handler receives the outcome later.
 */
package com.brabefen.xiyou.http.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpClientHelper {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void put(String url, AsyncHttpResponseHandler handler) {
		client.put(url, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
