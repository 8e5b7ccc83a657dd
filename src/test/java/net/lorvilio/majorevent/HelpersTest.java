/*
 * Exercises the helper classes: star-sign lookups, date formats and ranges, stream and file
 * reading, data files on external storage, and ActivityMgr's dialogs, toasts, navigation and
 * package checks. Each test first launches the app through Start.launch, which also makes the home
 * screen ActivityMgr's current activity, so that manager calls have a screen to act on.
 */
package net.lorvilio.majorevent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.lorvilio.majorevent.activity.HomeActivity;
import net.lorvilio.majorevent.activity.MoreActivity;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.util.AstroNameChangeUtil;
import net.lorvilio.majorevent.util.FileHandlerUtil;
import net.lorvilio.majorevent.util.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void starSignsResolveInResources() throws Exception {
		// The launched activity supplies resources for the Chinese names and icons.
		Activity home = Start.launch();
		String[] signs = { "aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
				"sagittarius", "capricorn", "aquarius", "pisces" };
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < signs.length; i++) {
			// Ids follow zodiac order, from aries as 0 to pisces as 11.
			assertEquals(i, AstroNameChangeUtil.getAstroNameId(signs[i]));
			names.add(AstroNameChangeUtil.getAstroNameCn(home, signs[i]));
			int icon = AstroNameChangeUtil.getAstroIdSmall(signs[i]);
			// Icon resource names follow the pattern astro_<sign>_small, for example
			// astro_leo_small.
			assertEquals("astro_" + signs[i] + "_small", home.getResources().getResourceEntryName(icon));
			assertNotNull(home.getDrawable(icon));
		}
		assertEquals("白羊座", AstroNameChangeUtil.getAstroNameCn(home, "aries"));
		// Twelve distinct names show that no two signs share a Chinese name.
		assertEquals(12, names.size());
	}

	@Test
	public void toolsConvertDatesAndRead() throws Exception {
		Date d = ToolsUtil.ConvertStringToDate("2024-02-14 08:30:00");
		// The default format is yyyy-MM-dd HH:mm:ss and round-trips exactly.
		assertEquals("2024-02-14 08:30:00", ToolsUtil.ConvertDateToString(d));
		// An empty pattern falls back to the default format.
		assertEquals(d, ToolsUtil.ConvertStringToDate("2024-02-14 08:30:00", ""));
		assertEquals("14/02/2024", ToolsUtil.ConvertDateToString(d, "dd/MM/yyyy"));
		assertEquals("2024-02-14 08:30:00", ToolsUtil.ConvertDateToString(d, ""));
		// A pattern without a time gives midnight of that day.
		assertEquals(ToolsUtil.ConvertStringToDate("2024-02-14 00:00:00"), ToolsUtil.ConvertStringToDate("14.02.2024", "dd.MM.yyyy"));
		long now = System.currentTimeMillis();
		// Unparsable text gives about the current time instead of an exception, so the check
		// allows one minute of slack.
		assertTrue(Math.abs(ToolsUtil.ConvertStringToDate("not a date").getTime() - now) < 60000);

		assertEquals("2024-02-14", ToolsUtil.getDateDay(d));
		// Weeks run Saturday to Friday: Wednesday 2024-02-14 falls in 2024-02-10 to 2024-02-16.
		assertEquals("2024-02-10~2024-02-16", ToolsUtil.getDateWeek(d));
		// The Saturday itself starts the same week rather than ending the one before.
		assertEquals("2024-02-10~2024-02-16", ToolsUtil.getDateWeek(ToolsUtil.ConvertStringToDate("2024-02-10", "yyyy-MM-dd")));
		// February 2024 is a leap month, so its range ends on the 29th.
		assertEquals("2024-02-01~2024-02-29", ToolsUtil.getDateMonth(d));
		assertEquals("2024-01-01~2024-12-31", ToolsUtil.getDateYear(d));

		assertEquals(1, ToolsUtil.getCurrentVersion(Start.launch()));
		// Each line is followed by a space and the newline is dropped, so "a\nb" becomes "a b ".
		assertEquals("a b ", ToolsUtil.convertStreamToString(
				new ByteArrayInputStream("a\nb".getBytes(StandardCharsets.UTF_8))));
		File f = File.createTempFile("tools", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), "星座".getBytes(StandardCharsets.UTF_8));
		assertArrayEquals("星座".getBytes(StandardCharsets.UTF_8), ToolsUtil.getBytesFromFile(f));
		// A null file gives null rather than throwing.
		assertNull(ToolsUtil.getBytesFromFile(null));
	}

	@Test
	public void dataFilesAreCopiedOnlyWithSdCard() throws Exception {
		Activity home = Start.launch();
		File sd = new File(ToolsUtil.getSdcardPath());
		// With the card removed, createDataFile writes nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FileHandlerUtil.createDataFile(home);
		assertFalse(new File(sd, "data1.txt").exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileHandlerUtil.createDataFile(home);
		for (int i = 1; i <= 4; i++) {
			// With a card mounted, four files data1.txt to data4.txt each get one placeholder
			// line.
			assertEquals("placeholder data file " + i + "\n",
					new String(Files.readAllBytes(new File(sd, "data" + i + ".txt").toPath()), StandardCharsets.UTF_8));
		}
		FileHandlerUtil.deleteDataFile(home);
		// Deleting removes the first and last of them.
		assertFalse(new File(sd, "data1.txt").exists() || new File(sd, "data4.txt").exists());
	}

	@Test
	public void activityMgrDialogsAndToastsActOnTheCurrentScreen() throws Exception {
		Activity home = Start.launch();
		ActivityMgr mgr = ActivityMgr.getInstance();
		assertEquals(home, mgr.getCurrActivity());

		// Message arguments are applied printf-style, so 3 turns "%d个新消息" into "3个新消息"; the title
		// is the app name.
		mgr.showAlertDialog("%d个新消息", 3);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
		assertEquals("3个新消息", shadowOf(alert).getMessage().toString());
		assertEquals(home.getString(R.string.btn_ok), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// Only the message is given; null for the other two arguments is accepted.
		mgr.showCommonDialog("提示", null, null);
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		mgr.showProgressDialog(R.string.update_waiting);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// hideProgressDialog dismisses the very dialog that showProgressDialog opened.
		mgr.hideProgressDialog();
		assertFalse(progress.isShowing());

		mgr.showToast("第%d条", 1);
		assertEquals("第1条", ShadowToast.getTextOfLatestToast());
		mgr.showToastLong(R.string.toast_share_success);
		assertEquals(home.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
		// Runs the main-thread work that the toasts left queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void activityMgrNavigatesAndChecksPackages() throws Exception {
		Activity home = Start.launch();
		ActivityMgr mgr = ActivityMgr.getInstance();
		assertEquals("1.0", mgr.getAppVersionName());
		assertTrue(mgr.checkApkExist(home, "net.lorvilio.majorevent"));
		// An unknown or empty package name both count as not installed.
		assertFalse(mgr.checkApkExist(home, "com.example.absent"));
		assertFalse(mgr.checkApkExist(home, ""));
		// The Intent form is true when the intent resolves to an activity.
		assertTrue(mgr.checkApkExist(home, new Intent(home, MoreActivity.class)));

		mgr.switchToForBack(HomeActivity.class);
		// Switching to the screen that is already current starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		mgr.switchToForBack(MoreActivity.class);
		assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// switchToForBack starts More but leaves Home running.
		assertFalse(home.isFinishing());

		mgr.openUrl("http://www.appsite.example/");
		assertEquals("http://www.appsite.example/", shadowOf(home).getNextStartedActivity().getDataString());
		// openUrl starts a view intent for the address and finishes the current screen.
		assertTrue(home.isFinishing());
		Activity other = Start.launch();
		// The new launch is now current, and switchTo also finishes the screen it leaves.
		mgr.switchTo(MoreActivity.class);
		assertEquals(MoreActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}
}
