/*
 * The start, run by `mvn test -Dtest=Start`: the app in Robolectric, its host here, as Android runs
 * it. Robolectric only records startActivity and startService, so follow() hands each recorded
 * activity intent to a new activity and each service intent to MusicService, idling the main
 * looper between. The tests drive the app through the same calls.
 */
package com.wu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wu.main.Loading;
import com.wu.service.MusicService;
import com.wu.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private static ActivityController<? extends Activity> screen;
	private static ServiceController<MusicService> music;

	@Test
	public void start() throws Exception {
		Activity home = passSplash();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		print(home.getWindow().getDecorView());
		quit();
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Sets up the host's stand-ins and opens the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		screen = null;
		music = null;
		// Config.SAVEPATH is resolved once per Robolectric sandbox, so it outlives a test's device:
		// each launch starts from an empty one, as on a new device.
		File[] files = new File(Config.SAVEPATH).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		ShadowMediaPlayer.setMediaInfoProvider(new Mp3MediaInfo());
		ContentProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		// RingtoneManager asks for a ringtone's type with the user id in the authority.
		ShadowContentResolver.registerProviderInternal("0@media", media);
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Launches the app and waits up to 5 s for its splash to open the next screen. */
	public static Activity passSplash() throws Exception {
		launch();
		for (int i = 0; i < 50 && screen.get() instanceof Loading; i++) {
			Thread.sleep(100);
			follow();
		}
		return screen.get();
	}

	/** Carries out what the app has asked of Android; returns the screen in front. */
	public static Activity follow() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			intent = app.getNextStartedService();
			if (intent != null) {
				if (music == null || shadowOf(music.get()).isStoppedBySelf()) {
					music = Robolectric.buildService(MusicService.class).create();
				}
				music.withIntent(intent).startCommand(0, 1);
			} else if ((intent = app.getNextStartedActivity()) != null && intent.getComponent() != null) {
				open(intent);
			}
		} while (intent != null);
		return screen.get();
	}

	private static Activity open(Intent intent) throws Exception {
		if (screen != null) {
			screen.pause().stop();
			if (screen.get().isFinishing()) {
				screen.destroy();
			}
		}
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		screen = Robolectric.buildActivity(activity, intent).setup();
		return screen.get();
	}

	/** Leaves the screen in front and comes back to it, as the home key and then the app's icon do. */
	public static void leaveAndReturn() {
		screen.pause().stop().restart().resume();
	}

	/** Closes the screen in front, as leaving the app does, so that MusicService stops. */
	public static void quit() throws Exception {
		screen.pause().stop().destroy();
		follow();
	}
}
