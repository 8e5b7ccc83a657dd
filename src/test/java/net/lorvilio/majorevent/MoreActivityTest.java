/*
 * Checks the More screen: its web page loading, progress bar and back actions, the cache mode
 * chosen by network state, and the JavaScript interface that starts an installed app or opens a
 * store address. Every test reaches More as a user would, by pressing Home's button and building
 * More from the intent that Home started.
 */
package net.lorvilio.majorevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import net.lorvilio.majorevent.activity.HomeActivity;
import net.lorvilio.majorevent.activity.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * Building from the started intent gives More the same intent as a real press would.
	 */
	private static MoreActivity openFromHome() throws Exception {
		Activity home = Start.launch();
		home.findViewById(R.id.btn_more).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	private static Intent openApp(MoreActivity more, String packageName, int type) throws Exception {
		// The page's script reaches the activity through an interface registered under the name
		// "more"; reflection calls it the same way.
		Object more_js = shadowOf((WebView) more.findViewById(R.id.more_webview)).getJavascriptInterface("more");
		Method openApp = more_js.getClass().getMethod("openApp", String.class, int.class);
		// The interface class need not be public, so access is forced before the call from this
		// package.
		openApp.setAccessible(true);
		openApp.invoke(more_js, packageName, type);
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void pageLoadsWithProgressAndBackCloses() throws Exception {
		MoreActivity more = openFromHome();
		WebView web = more.findViewById(R.id.more_webview);
		ProgressBar pb = more.findViewById(R.id.pbLoading);
		assertEquals(R.drawable.title_more,
				shadowOf(((ImageView) more.findViewById(R.id.top_title)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, more.findViewById(R.id.btn_share).getVisibility());
		assertEquals("https://www.appsite.example/more/android/more.htm", shadowOf(web).getLastLoadedUrl());
		// Online, the page always bypasses the cache.
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

		// The web clients are driven by hand: start shows the bar, progress is copied to it, and
		// finish hides it with GONE.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.appsite.example/more/android/more.htm", null);
		assertEquals(View.VISIBLE, pb.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(60, pb.getProgress());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.appsite.example/more/android/more.htm");
		assertEquals(View.GONE, pb.getVisibility());

		// Both the hardware back key and the top bar's back button finish the screen.
		more.onBackPressed();
		assertTrue(more.isFinishing());
		MoreActivity again = openFromHome();
		again.findViewById(R.id.btn_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void offlinePageComesFromCache() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page comes from the cache first.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebView web = openFromHome().findViewById(R.id.more_webview);
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
	}

	@Test
	public void openAppStartsInstalledAppElseOpensItsAddress() throws Exception {
		MoreActivity more = openFromHome();
		// This app is installed with a launcher entry, so its launch activity, Home, starts and
		// More stays open.
		Intent launch = openApp(more, "net.lorvilio.majorevent", 0);
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		assertFalse(more.isFinishing());
		PackageInfo noLauncher = new PackageInfo();
		noLauncher.packageName = "com.example.service";
		noLauncher.applicationInfo = new ApplicationInfo();
		noLauncher.applicationInfo.packageName = noLauncher.packageName;
		// A package that is installed but has no launcher activity gets nothing started.
		shadowOf(more.getPackageManager()).installPackage(noLauncher);
		assertEquals(null, openApp(more, noLauncher.packageName, 0));
		assertFalse(more.isFinishing());

		// The type picks the address: 0 for the market, 1 for the app site, 2 for the partner
		// site, each carrying the package id.
		String[] urls = { "https://market.android.com/details?id=com.example.game&feature=search_result",
				"http://www.appsite.example/m/android.aspx?id=com.example.game",
				"http://www.partner.example/me/android.aspx?id=com.example.game" };
		for (int type = 0; type < 3; type++) {
			Intent view = openApp(more, "com.example.game", type);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[type], view.getDataString());
		}
		// Opening an address finishes More.
		assertTrue(more.isFinishing());
		// An empty package name still builds the market address, with an empty id.
		assertEquals("https://market.android.com/details?id=&feature=search_result",
				openApp(more, "", 0).getDataString());
	}
}
