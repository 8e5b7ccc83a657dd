/*
 * Stand-in for the old Weibo SDK's AccessToken.
 */
package com.weibo.net;

public class AccessToken extends Token {
	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
