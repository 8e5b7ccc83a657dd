/*
 * Drives the update flow against a local HTTP server. Each request's first path segment gives the
 * body size, the server answers that many zero bytes after a short delay, and served counts
 * requests. The tests check that a large enough download is saved, recorded and opened with the
 * process then killed, that a small file is dropped, and that a missing card, a bad address or a
 * failing scheme are refused.
 */
package net.lorvilio.majorevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.lorvilio.majorevent.mgr.PreferencesMgr;
import net.lorvilio.majorevent.util.Update;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private HttpServer server;
	private Activity home;
	/**
	 * Counts requests the server handled, to show whether a download ran.
	 */
	private int served;

	@Before
	public void setUp() throws Exception {
		home = Start.launch();
		// Clears any file path left by an earlier run.
		PreferencesMgr.getInstance().putString(PreferencesMgr.UPDATEFILE, "");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// For example, /20000/new.apk gives a size of 20000.
			int size = Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]);
			// Counted before the delay, so a request counts even if it is cut short.
			served++;
			try {
				// The delay keeps the wait dialog up while a second press is made.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			exchange.sendResponseHeaders(200, size);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[size]);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Shows the update dialog for the file at url, presses update and returns the wait dialog. */
	private Dialog update(String url) {
		return update(new Update(home, url, 0, "更新说明", "2.0"));
	}

	private Dialog update(Update update) {
		update.showUpdateDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is the found-new text followed by the version, here "2.0".
		assertEquals(home.getString(R.string.update_foundnew) + "2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("更新说明", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click handler, so the wait dialog exists before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void await(Dialog wait) throws InterruptedException {
		// Polls up to 200 times 50 ms, ten seconds, idling the main looper so that results posted
		// from the download thread are delivered.
		for (int i = 0; i < 200 && wait.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String url(int size) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + size + "/new.apk";
	}

	@Test
	public void downloadsAndOpensTheApk() throws Exception {
		Update update = new Update(home, url(20000), 0, "更新说明", "2.0");
		// The first wait dialog is not awaited; the second press comes while the first download is
		// still delayed.
		update(update);
		await(update(update));
		// One request means the second press did not fetch again.
		assertEquals(1, served);
		File file = new File(PreferencesMgr.getInstance().getString(PreferencesMgr.UPDATEFILE));
		assertEquals(20000, file.length());
		// The file is saved at the root of external storage.
		assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
		Intent view = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals(file.getAbsolutePath(), view.getData().getPath());
		// After the installer is opened, the app kills its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		file.delete();
	}

	@Test
	public void tooSmallFileIsNotSaved() throws Exception {
		// An 8000-byte file is fetched but not saved or opened, while 20000 bytes pass.
		await(update(url(8000)));
		assertEquals(1, served);
		assertEquals("", PreferencesMgr.getInstance().getString(PreferencesMgr.UPDATEFILE));
		assertEquals(null, shadowOf(home.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noSdCardOrNoNetworkAddressRefuses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		update(url(20000));
		// Without a card, a toast refuses and no request is made.
		assertEquals(home.getString(R.string.update_sdpresent), ShadowToast.getTextOfLatestToast());
		assertEquals(0, served);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An address without the .apk ending is refused before any request.
		update("http://127.0.0.1:" + server.getAddress().getPort() + "/20000/new");
		assertEquals(home.getString(R.string.update_overretry), ShadowToast.getTextOfLatestToast());
		assertEquals(0, served);

		update("ftp://127.0.0.1/new.apk");
		// The ftp attempt fails off the main thread; this waits up to five seconds for the third
		// toast, after the two above.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 3; i++) {
			Thread.sleep(50);
		}
		assertEquals(home.getString(R.string.update_overretry), ShadowToast.getTextOfLatestToast());
		assertFalse(PreferencesMgr.getInstance().getString(PreferencesMgr.UPDATEFILE).length() > 0);
	}
}
