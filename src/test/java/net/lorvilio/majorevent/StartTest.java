/*
 * Checks that the launcher is the home screen, that app start stores default settings (update
 * alert 0, music, effects and vibration on), that running the setup again keeps a value already
 * stored, and that the More button opens the More screen.
 */
package net.lorvilio.majorevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.lorvilio.majorevent.activity.HomeActivity;
import net.lorvilio.majorevent.activity.MoreActivity;
import net.lorvilio.majorevent.mgr.InstancesMgr;
import net.lorvilio.majorevent.mgr.PreferencesMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsHomeWithSettingsAndMoreButton() throws Exception {
		Activity home = Start.launch();
		assertTrue(home instanceof HomeActivity);
		// The fallback of -1 tells a missing key apart from the stored 0.
		assertEquals(0, PreferencesMgr.getInstance().getInt(PreferencesMgr.HASUPDATEALERT, -1));
		// A fallback of false means true can only come from a stored value.
		assertTrue(PreferencesMgr.getInstance().getBoolean(PreferencesMgr.SHOW_MUSIC, false));
		assertTrue(PreferencesMgr.getInstance().getBoolean(PreferencesMgr.SHOW_EFFECT, false));
		assertTrue(PreferencesMgr.getInstance().getBoolean(PreferencesMgr.VIBRATE, false));
		// Music is turned off, then the setup runs again.
		PreferencesMgr.getInstance().putBoolean(PreferencesMgr.SHOW_MUSIC, false);
		InstancesMgr.getInstance().InitializeInstances(home.getApplication());
		// Reading with a fallback of true proves the stored false survived the second setup.
		assertFalse(PreferencesMgr.getInstance().getBoolean(PreferencesMgr.SHOW_MUSIC, true));

		home.findViewById(R.id.btn_more).performClick();
		assertEquals(MoreActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
