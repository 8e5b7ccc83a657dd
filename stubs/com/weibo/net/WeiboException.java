/*
 * Stand-in for the old Weibo SDK's WeiboException.
 */
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
