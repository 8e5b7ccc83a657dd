/*
 * Startup step that binds PreferencesMgr to the given context and resets the update-alert flag to
 * 0. It writes each sound and vibrate setting back as its current value, so a missing key is
 * stored as true, the default of the one-argument getBoolean. It always returns true.
 */
package net.lorvilio.majorevent.mgr;

import android.content.Context;

public class InstancesMgr {

	public static InstancesMgr getInstance() {
		return instance;
	}

	public static InstancesMgr instance = new InstancesMgr();

	public boolean InitializeInstances(Context context) {

		// 初始化
		PreferencesMgr.getInstance().initialize(context);
		PreferencesMgr.getInstance().putInt(PreferencesMgr.HASUPDATEALERT, 0); // 有更新提示标志
		
		// 初始化声音设置
		PreferencesMgr.getInstance().putBoolean(PreferencesMgr.SHOW_MUSIC, PreferencesMgr.getInstance().getBoolean(PreferencesMgr.SHOW_MUSIC)); // 背景声音
		PreferencesMgr.getInstance().putBoolean(PreferencesMgr.SHOW_EFFECT, PreferencesMgr.getInstance().getBoolean(PreferencesMgr.SHOW_EFFECT)); // 音效
		PreferencesMgr.getInstance().putBoolean(PreferencesMgr.VIBRATE, PreferencesMgr.getInstance().getBoolean(PreferencesMgr.VIBRATE)); // 震动

		return true;
	}

	public void FreeInstancesData() {
	}

}
