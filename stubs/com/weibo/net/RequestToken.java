/*
 * Stand-in for the old Weibo SDK's RequestToken.
 */
package com.weibo.net;

public class RequestToken extends Token {
	public RequestToken(String token, String secret) {
		super(token, secret);
	}
}
