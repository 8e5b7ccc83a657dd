/*
 * Application subclass whose one job is to run the shared manager setup once, when the process
 * starts.
 */
package net.lorvilio.majorevent;

import android.app.Application;

import net.lorvilio.majorevent.mgr.InstancesMgr;

public class MajorEventApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		InstancesMgr.getInstance().InitializeInstances(this);
	}
}
