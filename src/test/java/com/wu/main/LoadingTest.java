/*
 * Checks the splash screen both ways. Online, Start.passSplash must end on HomeActivity with each
 * of the four raw ringtones copied byte for byte into Config.SAVEPATH under its file name.
 * Offline, with no active network, the splash stays in front, shows a dialog, and that dialog's OK
 * button finishes it.
 */
package com.wu.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.wu.host.Start;
import com.wu.newringdroid.R;
import com.wu.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void onlineSplashCopiesTheRingtonesAndOpensHome() throws Exception {
		Activity screen = Start.passSplash();
		assertTrue(screen instanceof HomeActivity);
		String[] names = { "bubbly.mp3", "canon.mp3", "classic.mp3", "message.mp3" };
		int[] raws = { R.raw.bubbly, R.raw.canon, R.raw.classic, R.raw.message };
		// names and raws are parallel, so each copy is compared with the resource of the same
		// index.
		for (int i = 0; i < names.length; i++) {
			InputStream raw = screen.getResources().openRawResource(raws[i]);
			assertArrayEquals(names[i], raw.readAllBytes(), Files.readAllBytes(new File(Config.SAVEPATH, names[i]).toPath()));
		}
		Start.quit();
	}

	@Test
	public void offlineSplashShowsTheExitDialogWhoseOkCloses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how the shadow reports being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity loading = Start.launch();
		Thread.sleep(2500);
		// follow returning the splash itself shows no other screen replaced it after the wait.
		assertEquals(loading, Start.follow());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(loading.isFinishing());
	}
}
