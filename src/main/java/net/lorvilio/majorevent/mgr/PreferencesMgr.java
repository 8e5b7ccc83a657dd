/*
 * Thin wrapper over one private SharedPreferences file named Config.PREFERENCE_NAME, with key
 * constants and typed get and put helpers. initialize must run before any get or put, because
 * sharePreferences stays null until then; later initialize calls keep the first file. Each put
 * opens its own editor and commits right away, so a series of puts writes to disk once per value.
 */
package net.lorvilio.majorevent.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import net.lorvilio.majorevent.Config;

/**
 * 配置文件系列操作
 *
 */
public class PreferencesMgr {
	
	public static PreferencesMgr getInstance() {
		if (instance==null) instance = new PreferencesMgr();
		return instance;
	}
	
	private static PreferencesMgr instance = new PreferencesMgr();
	
	/**
	 * Entry names in the preference file; renaming a value leaves data saved under the old name
	 * unread.
	 */
	public static String PID = "pid";
	public static String SID = "sid";
	public static String MOBILE = "mobile";
	public static String BRAND = "brand";
	public static String MODEL = "model";
	public static String OSVER = "osver";
	public static String CH = "ch";
	public static String MAC = "mac";		
	public static String UPDATEFILE = "updatefile";
	public static String UPDATEVER = "updatever";
	public static String UPDATENOTE = "updatenote";
	public static String UPDATEURL = "updateurl";
	public static String SENDINFOP = "sendinfoP";
	public static String SENDINFOBACK = "sendinfoback";
	public static String IS_FIRST_RUN = "isFirstRun";
	public static String HASSENDINFO = "hassendinfo";
	public static String SHOW_MUSIC = "show_music"; //背景声音
	public static String SHOW_EFFECT = "show_effect"; //音效
	public static String VIBRATE = "vibrate"; //震动
	public static String SHOW_TIP1 = "showtip1";
	public static String SHOW_TIP2 = "showtip2";
	
	public static String WIDTH="width";
	public static String HEIGHT="height";
	public static String VER="ver";
	
	public static String CONFIGVER="configver";
	public static String DATAVER="dataver";
	public static String PT="pt";
	public static String UPDATEFLAG = "updateflag";
	public static String HASUPDATEALERT = "hasupdatealert";
	/**
	 * 配置文件
	 */	
	private SharedPreferences sharePreferences = null;
	/**
	 * 初始化
	 * @param context,包含部分信息的上下文对象
	 */
	public boolean initialize(Context context){
		// Only the first context passed in is used to open the file.
		if (sharePreferences==null){
			sharePreferences = context.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
        return true;
	}
	
	/**
	 * 由键获得字符串类型的值,默认为空字符串
	 * @param name,键
	 * @return 值
	 */
	public String getString(String name) {
		// A missing key reads as an empty string here.
		return sharePreferences.getString(name, "");
	}
	
	/**
	 * 由键获得字符串类型的值,默认为给出的字符串
	 * @param name,键
	 * @param def,默认值
	 * @return 值
	 */
	public String getString(String name, String def) {
    	return sharePreferences.getString(name, def);
    }	
	
	public int getInt(String name) {
		// getInt and getLong return 0 when the key is absent.
		return sharePreferences.getInt(name, 0);
	}
	
	public int getInt(String name, int def) {
		return sharePreferences.getInt(name, def);
	}	
	
	public long getLong(String name) {
		return sharePreferences.getLong(name, 0);
	}
	
	public long getLong(String name, long def) {
		return sharePreferences.getLong(name, def);
	}
	
	public boolean getBoolean(String name, boolean def) {
		return sharePreferences.getBoolean(name, def);	
	} 
	
	public boolean getBoolean(String name) {
		// A missing boolean reads as true; InstancesMgr relies on this when it stores the sound
		// and vibrate defaults.
		return sharePreferences.getBoolean(name, true);
	}
	
	public void putString(String name, String value) {
		SharedPreferences.Editor ed = sharePreferences.edit();
		ed.putString(name, value);
		// commit writes synchronously and returns a success flag, which is not checked here.
		ed.commit();
	}
	
	public void putInt(String name, int value) {
		SharedPreferences.Editor ed = sharePreferences.edit();
		ed.putInt(name, value);
		ed.commit();
	}
	
	public void putLong(String name, long value) {
		SharedPreferences.Editor ed = sharePreferences.edit();
		ed.putLong(name, value);
		ed.commit();
	}
	
	public void putBoolean(String name, boolean value) {
		SharedPreferences.Editor ed = sharePreferences.edit();
		ed.putBoolean(name, value);
		ed.commit();
	}
	
	
}
