/*
 * Holds app-wide constants: a debug flag and log tag, channel and product ids, the preference file
 * name, remote data, page, report, feedback and update addresses, config and data versions, and
 * two delay values.
 */
package net.lorvilio.majorevent;

public class Config {

	// Debug
	public static final boolean DEBUG = false;
	public static final String DEBUG_TAG = "majorevent";

	// Channel, PID
	public static final String CHANNEL = "105";
	public static final String PID = "122";

	// Config version
	public static final int CONFIGVER = 1;

	// SharedPreferences
	public static final String PREFERENCE_NAME = "majoreventconfig";

	// 数据地址
	public static final String Data_URL = "http://star.site-one.example/Data/";

	// 更多地址
	public static final String MORE_URL = "http://www.site-one.example/more/android/more.htm";
	// 上报地址
	public static final String SENDINFO_URL = "http://as.site-two.example/gact.aspx";
	// 意见反馈
	public static final String FEEDBACK_URL = "http://b.site-two.example/gact.aspx";
	// 更新地址
	public static final String UPDATE_URL = "http://au.site-two.example:201/update.ashx";
	// 数据版本
	public static final int DATAVER = 1;
	public static final int PT = 10;

	/**
	 * Returns the compile-time constant CONFIGVER, which is 1.
	 */
	public static int get_CONFIGVER() {
		return CONFIGVER;
	}

	/**
	 * The units of these delays depend on the code that reads them.
	 */
	public static final int UPDATE_DELAY_TIME = 6000;
	// 启动延迟时间
	public static final int LOADING_TIME = 1500;
}
