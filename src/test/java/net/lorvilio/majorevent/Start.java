/*
 * Test helper that starts the app the way a launcher would: it resolves the manifest's launcher
 * activity through the package manager and runs it to the resumed state. Its one test prints that
 * activity's class and, depth first, each visible leaf view that has an id, with the view's text
 * when it shows any.
 */
package net.lorvilio.majorevent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host: the launcher that the manifest names, then prints its visible views. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The launcher activity, as the package manager resolves it, started and resumed. */
	public static Activity launch() throws Exception {
		// Limiting the query to this package keeps launcher activities of other packages from
		// matching.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0).activityInfo.name;
		// setup drives the activity through create, start and resume, so BaseActivity has
		// registered it as current.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println(activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Containers are only walked, never printed, even when they have an id.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.getId() != View.NO_ID) {
			// Text is quoted for TextView and its subclasses, such as buttons and edit fields.
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + " "
					+ view.getClass().getSimpleName() + text);
		}
	}
}
