/*
 * Stand-in for the old Weibo SDK's AsyncWeiboRunner: runs a request of the Weibo stand-in
 * after the caller returns and calls the listener back on the caller's thread.
 */
package com.weibo.net;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

public class AsyncWeiboRunner {
	private final Weibo weibo;

	public AsyncWeiboRunner(Weibo weibo) {
		this.weibo = weibo;
	}

	public void request(final Context context, final String url, final WeiboParameters params,
			final String method, final RequestListener listener) {
		// Runs on caller's looper; the SDK starts a thread.
		new Handler().post(new Runnable() {
			public void run() {
				try {
					listener.onComplete(weibo.request(context, url, params, method));
				} catch (WeiboException e) {
					listener.onError(e);
				}
			}
		});
	}

	public interface RequestListener {
		void onComplete(String response);

		void onError(WeiboException e);

		void onIOException(IOException e);
	}
}
