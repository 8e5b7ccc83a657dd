/*
 * Stand-in for the old Weibo SDK's WeiboParameters: the parameters of a request.
 */
package com.weibo.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> values = new HashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
