/*
 * Launcher screen: it shows the home layout under its title image and opens the More screen from
 * its button, staying on the back stack.
 */
package net.lorvilio.majorevent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.mgr.ActivityMgr;

public class HomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitle, which looks up the top bar's title view.
		setContentView(R.layout.act_home);
		setTitle(R.drawable.title_majorevent);
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// switchToForBack keeps Home alive behind More.
				ActivityMgr.getInstance().switchToForBack(MoreActivity.class);
			}
		});
	}

	@Override
	public Activity setupInstance() {
		// Home keeps no instance; BaseActivity ignores this return value.
		return null;
	}

	@Override
	public void clearInstance() {
	}
}
