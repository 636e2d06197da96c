/*
 * Exercises My rings, side menu row 2, with the four ringtones the splash copied. Every
 * MediaPlayer Robolectric creates is recorded, so a test can ask whether the newest one plays.
 * Rows are tapped to play them and long-pressed to open SelectDialog. The dialog's options set the
 * phone ringtone, the notification sound or the alarm sound through the system settings, or delete
 * the file.
 */
package com.wu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;

import com.wu.host.Start;
import com.wu.newringdroid.R;
import com.wu.util.Config;
import com.wu.util.Rings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingActivityTest {
	private final List<MediaPlayer> players = new ArrayList<>();
	private Activity rings;
	private ListView list;

	@Before
	public void openMyRings() throws Exception {
		Start.passSplash();
		// The listener is set before the page opens so that every player it makes is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		open(2);
	}

	@After
	public void quit() throws Exception {
		Start.quit();
	}

	/** Chooses a screen in the side menu of the screen in front. */
	private void open(int row) throws Exception {
		((ListView) Start.follow().findViewById(R.id.menuList)).performItemClick(null, row, row);
		rings = Start.follow();
		list = (ListView) rings.findViewById(R.id.listview);
	}

	private Rings row(int position) {
		return (Rings) list.getAdapter().getItem(position);
	}

	private void tap(int position) throws Exception {
		list.performItemClick(null, position, position);
		Start.follow();
	}

	/** Long-presses a row and chooses an option of SelectDialog: 0 ringtone, 1 notification, 2 alarm, 3 delete. */
	private void choose(int position, int option) throws Exception {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select)).performItemClick(null, option, option);
		Start.follow();
	}

	private String setting(String name) {
		return Settings.System.getString(rings.getContentResolver(), name);
	}

	@Test
	public void listsTheRingtonesAndATapPlaysOne() throws Exception {
		// Four files listed by sorted name: bubbly, canon, classic, message, so canon is row 1.
		assertEquals(4, list.getCount());
		assertEquals("canon.mp3", row(1).getName());
		tap(1);
		assertEquals(new File(Config.SAVEPATH, "canon.mp3").getAbsolutePath(), row(1).getUri());
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void setsARingAsTheRingtoneAndDeletesAnother() throws Exception {
		choose(1, 0);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(rings, RingtoneManager.TYPE_RINGTONE);
		Cursor row = rings.getContentResolver().query(ringtone, null, null, null, null);
		assertTrue(row.moveToFirst());
		// Column 1 of the media row that the ringtone setting points to holds the file's path.
		assertEquals(new File(Config.SAVEPATH, "canon.mp3").getAbsolutePath(), row.getString(1));

		// Leaving for another screen and coming back rebuilds the list, which now starts with a
		// row of that name.
		open(3);
		open(2);
		assertEquals("我的铃声", row(0).getName());
		tap(0);
		assertTrue(players.get(players.size() - 1).isPlaying());

		// After reopening, row 3 is classic.mp3, which the delete option removes from disk.
		choose(3, 3);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Config.SAVEPATH, "classic.mp3").exists());
		assertEquals(4, list.getCount());
	}

	@Test
	public void notificationAndAlarmSetOnlyTheirOwnSoundAndReuseTheRow() throws Exception {
		choose(1, 1);
		String notification = setting(Settings.System.NOTIFICATION_SOUND);
		// Notification and alarm get the same media uri, ending in row id 1, while the ringtone
		// setting stays unset.
		assertTrue(notification.endsWith("/1"));
		choose(1, 2);
		assertEquals(notification, setting(Settings.System.ALARM_ALERT));
		assertNull(setting(Settings.System.RINGTONE));
	}
}
