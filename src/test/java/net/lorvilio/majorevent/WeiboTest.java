/*
 * Checks sharing to Weibo from the home screen's share button against the Weibo classes under
 * stubs. With no stored token, the button opens the authorize screen, which loads the
 * authorization page, turns a verifier from the callback address into stored tokens, and offers
 * retry or cancel when offline. With a stored token and secret it opens ShareDialog, which posts
 * its text or rejects empty text. The stub runner posts results to the main thread, so the helpers
 * idle the main looper.
 */
package net.lorvilio.majorevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.weibo.android.AuthorizeActivity;
import com.weibo.net.Weibo;

import java.lang.reflect.Field;

import net.lorvilio.majorevent.dialog.ShareDialog;
import net.lorvilio.majorevent.mgr.PreferencesMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	private Activity home;

	@Before
	public void launch() throws Exception {
		home = Start.launch();
		// An empty token sends the share button down the binding path.
		PreferencesMgr.getInstance().putString("token", "");
	}

	private AuthorizeActivity authorizeFromShareButton() {
		home.findViewById(R.id.btn_share).performClick();
		// The authorize screen is built from the intent the share button started.
		return Robolectric.buildActivity(AuthorizeActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	private static String awaitLoadedUrl(WebView web) throws InterruptedException {
		// The URL is loaded only after the request token arrives, so this polls up to five seconds
		// while idling the main looper.
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	private ShareDialog shareDialog() {
		// A stored token and secret make the share button open the dialog instead.
		PreferencesMgr.getInstance().putString("token", "t");
		PreferencesMgr.getInstance().putString("secret", "s");
		home.findViewById(R.id.btn_share).performClick();
		return (ShareDialog) ShadowDialog.getLatestDialog();
	}

	private static void submit(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.share_content)).setText(text);
		dialog.findViewById(R.id.share_submit).performClick();
		// Idling delivers the post result that the runner queued on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindingStoresTheAccessToken() throws Exception {
		AuthorizeActivity authorize = authorizeFromShareButton();
		// A progress dialog stays up while the authorization page loads.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		WebView web = authorize.findViewById(R.id.authorize_webview);
		String url = awaitLoadedUrl(web);
		assertTrue(url, url.matches("http://api\\.t\\.sina\\.com\\.cn/oauth/authorize\\?display=wap2\\.0&oauth_token=\\w+&from=\\w+"));

		// Simulates the redirect to the callback scheme that carries the verifier, which the
		// screen exchanges for an access token.
		shadowOf(web).getWebViewClient().onPageStarted(web, "sinaweiboclient://result?oauth_verifier=4711", null);
		for (int i = 0; i < 100 && !authorize.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(PreferencesMgr.getInstance().getString("token").isEmpty());
		assertFalse(PreferencesMgr.getInstance().getString("secret").isEmpty());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The screen closes itself after storing both values and showing the success toast.
		assertTrue(authorize.isFinishing());
	}

	@Test
	public void noNetworkAsksToRetryOrCancel() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the screen shows the network error dialog instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		AuthorizeActivity authorize = authorizeFromShareButton();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Retrying while still offline keeps the dialog open.
		assertTrue(dialog.isShowing());

		Thread[] loadedOn = new Thread[1];
		// This WebView records the thread that loadUrl runs on; it replaces the private mWebView
		// field by reflection.
		WebView web = new WebView(authorize) {
			@Override
			public void loadUrl(String url) {
				loadedOn[0] = Thread.currentThread();
				super.loadUrl(url);
			}
		};
		Field webView = AuthorizeActivity.class.getDeclaredField("mWebView");
		webView.setAccessible(true);
		webView.set(authorize, web);
		shadowOf(cm).setActiveNetworkInfo(online);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once online, a retry loads the authorization address on the main thread.
		assertTrue(awaitLoadedUrl(web).startsWith(Weibo.URL_AUTHENTICATION));
		assertEquals(Looper.getMainLooper().getThread(), loadedOn[0]);

		// The retry closed the dialog, so it is shown again before cancel is pressed.
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(authorize.isFinishing());
	}

	@Test
	public void sharePostsTheDefaultText() {
		ShareDialog dialog = shareDialog();
		EditText content = dialog.findViewById(R.id.share_content);
		assertEquals(home.getString(R.string.share_content), content.getText().toString());
		submit(dialog, content.getText().toString());
		assertEquals(home.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// The Weibo stub logs each post under the tag "Weibo", which shows the default text was
		// sent.
		assertTrue(ShadowLog.getLogsForTag("Weibo").get(0).msg.endsWith(home.getString(R.string.share_content)));
	}

	@Test
	public void emptyTextStaysOpenAndCancelCloses() {
		ShareDialog dialog = shareDialog();
		submit(dialog, "");
		assertEquals(home.getString(R.string.toast_share_empty), ShadowToast.getTextOfLatestToast());
		// Empty text gives a toast and leaves the dialog open.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.share_cancle).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void refusedPostToastsFailure() {
		ShareDialog dialog = shareDialog();
		// Clearing the token that onShare set makes the stub's request fail, which gives the
		// failure toast and closes the dialog.
		Weibo.getInstance().setAccessToken(null);
		submit(dialog, "hello");
		assertEquals(home.getString(R.string.toast_share_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}
}
