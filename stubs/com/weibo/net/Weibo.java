/*
 * Stand-in for the old Weibo SDK's Weibo class (the real SDK is not served by any registry).
 * No network: it issues random tokens itself and answers a post with the posted status.
 */
package com.weibo.net;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Weibo {
	public static final String APP_KEY = "stand-in-key";
	public static final String APP_SECRET = "stand-in-secret";
	public static final String SERVER = "http://api.t.sina.com.cn/";
	public static final String URL_AUTHENTICATION = SERVER + "oauth/authorize";

	private static final Weibo instance = new Weibo();
	private RequestToken requestToken;
	private String verifier;
	private AccessToken accessToken;

	public static Weibo getInstance() {
		return instance;
	}

	/**
	 * This stub ignores the key, secret and callback URL and makes the tokens locally, unlike the
	 * real SDK, which sends them to the server for a request token.
	 */
	public RequestToken getRequestToken(Context context, String key, String secret, String callbackUrl)
			throws WeiboException {
		requestToken = new RequestToken(random(), random());
		verifier = null;
		return requestToken;
	}

	public void addOauthverifier(String verifier) {
		this.verifier = verifier;
	}

	public AccessToken generateAccessToken(Context context, RequestToken token) throws WeiboException {
		if (token == null) {
			token = requestToken;
		}
		if (token == null || verifier == null) {
			throw new WeiboException("no request token or verifier");
		}
		requestToken = null;
		verifier = null;
		accessToken = new AccessToken(random(), random());
		return accessToken;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	String request(Context context, String url, WeiboParameters params, String method) throws WeiboException {
		String status = params.getValue("status");
		if (accessToken == null) {
			throw new WeiboException("no access token");
		}
		if (status == null) {
			throw new WeiboException("no status");
		}
		Log.i("Weibo", method + " " + url + ": " + status);
		return status;
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
