/*
 * Opens the screens reached from Home's side menu by clicking rows of its ListView, then checks
 * their texts. Row 3 and row 5 show their fixed content. Row 4 checks for updates against a
 * properties file named by the umeng.update.url system property. A higher versionCode brings a
 * dialog titled with the new version, an equal one a no-update toast, and no url a timeout toast.
 */
package com.wu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.wu.host.Start;
import com.wu.newringdroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@After
	public void quit() throws Exception {
		// Cleared after each test so a url left by one test cannot reach the next.
		System.clearProperty("umeng.update.url");
		Start.quit();
	}

	/** Opens a screen from the side menu of Home. */
	private Activity open(int row) throws Exception {
		((ListView) Start.passSplash().findViewById(R.id.menuList)).performItemClick(null, row, row);
		return Start.follow();
	}

	private static String content(Activity page) {
		return ((TextView) page.findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void privilegeAndHelpShowTheirTexts() throws Exception {
		assertTrue(content(open(3)).startsWith("无广告特权"));
		assertTrue(content(open(5)).startsWith("添加歌曲"));
	}

	@Test
	public void updateAnswersANewerVersionNoneOrTimeout() throws Exception {
		File release = File.createTempFile("release", ".properties");
		// versionCode 2 is newer than the installed version, which the page shows as v1.0.
		Files.write(release.toPath(), "versionCode=2\nversion=1.1\nupdateLog=fixes".getBytes());
		System.setProperty("umeng.update.url", release.toURI().toString());
		Activity update = open(4);
		assertEquals("版本号：v1.0", content(update));
		// The check answers asynchronously, so the test polls up to 50 times at 100 ms, about five
		// seconds, for the dialog.
		for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			Start.follow();
		}
		assertEquals("v1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// versionCode 1 is not newer, so the answer is the no-update toast.
		Files.write(release.toPath(), "versionCode=1\nversion=1.0\nupdateLog=".getBytes());
		check(update);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		Start.leaveAndReturn();
		// With no url the check has nothing to read and ends in the timeout toast.
		System.clearProperty("umeng.update.url");
		check(update);
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the update button and waits for the answer to enable it again. */
	private void check(Activity update) throws Exception {
		TextView button = (TextView) update.findViewById(R.id.button);
		button.performClick();
		// The button is disabled while a check runs; becoming enabled again marks the answer,
		// waited for up to about five seconds.
		for (int i = 0; i < 50 && !button.isEnabled(); i++) {
			Thread.sleep(100);
			Start.follow();
		}
	}
}
