/*
 * Drives HomeActivity under Robolectric together with MusicService. Before each test it passes the
 * splash through Start and picks canon.mp3 from Config.SAVEPATH by answering the activity's pick
 * request. Helpers tap views by id and call Start.follow. play advances the main looper's clock
 * and sleeps, so the service's progress reaches the screen and gives the start and end buttons
 * real positions. Tests check the cut file's size and offset, pause and resume, a missing song,
 * spectrum bar heights, refusal of an empty name, fine-tuning bounds and audition.
 */
package com.wu.main;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.host.Start;
import com.wu.newringdroid.R;
import com.wu.service.MusicService;
import com.wu.util.Config;
import com.wu.view.VisualizerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private Activity home;
	private File song;

	/** Opens Home and picks the bundled canon.mp3 (6192 bytes, 3096 ms), which then plays. */
	@Before
	public void pickSong() throws Exception {
		home = Start.passSplash();
		song = new File(Config.SAVEPATH, "canon.mp3");
		pick(song);
	}

	private void pick(File file) throws Exception {
		click(R.id.song);
		// The shadow records the pick request instead of opening a chooser, and receiveResult
		// answers it with a file uri and RESULT_OK, so onActivityResult starts the song.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Start.follow();
	}

	@After
	public void quit() throws Exception {
		Start.quit();
	}

	private void click(int id) throws Exception {
		home.findViewById(id).performClick();
		Start.follow();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Lets the song play on for ms; the progress that MusicService sends then reaches Home. */
	private void play(int ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(200);
		Start.follow();
	}

	private Dialog cut(String name) throws Exception {
		click(R.id.cut);
		// The latest dialog is the name dialog that the cut button just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText(name);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	@Test
	public void cutsTheSegmentBetweenStartAndEndIntoANamedRingtone() throws Exception {
		assertEquals("canon.mp3", text(R.id.song_title));
		// time(3096) gives 3096/1000%60 = 3 seconds and 3096/100%10 = 0 tenths, so 00:03.0.
		assertEquals("00:03.0", text(R.id.end_playing));
		assertEquals(home.getString(R.string.pause), text(R.id.playing));
		play(1000);
		click(R.id.start);
		play(1000);
		click(R.id.end);
		assertEquals("00:01.0", text(R.id.start_cut));
		assertEquals("00:02.0", text(R.id.end_cut));

		cut("mine");
		// One second of the song's bytes (6192 in 3096 ms), from the start point taken at 1.0 s
		byte[] ring = Files.readAllBytes(new File(Config.SAVEPATH, "mine.mp3").toPath());
		// 6192 * 1000 / 3096 = 2000 and 6192 * 2000 / 3096 = 4000, so the ring holds 2000 bytes.
		assertEquals(2000, ring.length);
		// ISO_8859_1 maps each byte to one char, so indexOf yields a byte offset. The 2000 to 2200
		// window allows a start point taken up to 100 ms late, at 2 bytes per ms.
		int from = new String(Files.readAllBytes(song.toPath()), ISO_8859_1).indexOf(new String(ring, ISO_8859_1));
		assertTrue(from >= 2000 && from < 2200);
	}

	@Test
	public void playingPausesAndGoesOn() throws Exception {
		assertTrue(MusicService.playing);
		click(R.id.playing);
		assertFalse(MusicService.playing);
		assertEquals(home.getString(R.string.playing), text(R.id.playing));
		click(R.id.playing);
		assertTrue(MusicService.playing);
	}

	@Test
	public void aSongThatCannotBeOpenedStopsAndAStickyRestartWithNoIntentIsIgnored() throws Exception {
		// gone.mp3 is never created, so the service cannot open it.
		pick(new File(Config.SAVEPATH, "gone.mp3"));
		assertFalse(MusicService.playing);
		assertEquals(home.getString(R.string.playing), text(R.id.playing));
		// A sticky restart passes a null intent; the test passes as long as this call throws
		// nothing.
		Robolectric.buildService(MusicService.class).create().get().onStartCommand(null, 0, 1);
	}

	/** A bar stands three pixels a unit of its sample above the bottom; a negative sample counts as 127. */
	@Test
	public void spectrumBarsRiseWithTheirSamples() {
		// onCreate added the visualizer to seekbarLayout first, so it is child 0.
		VisualizerView spectrum = (VisualizerView) ((ViewGroup) home.findViewById(R.id.seekbarLayout)).getChildAt(0);
		byte[] fft = new byte[256];
		fft[0] = 50;
		fft[1] = -1;
		spectrum.updateVisualizer(fft);
		// A one-slot array lets the anonymous Canvas hand the drawn points back out.
		final float[][] lines = new float[1][];
		spectrum.draw(new Canvas() {
			@Override
			public void drawLines(float[] points, Paint paint) {
				lines[0] = points.clone();
			}
		});
		// drawLines takes four floats a line, so indexes 1 and 5 are the first y values of bars 0
		// and 1. 50 gives 152 and -1, counted as 127, gives 383, each two pixels past three per
		// unit.
		assertEquals(spectrum.getHeight() - 152, lines[0][1], 0);
		assertEquals(spectrum.getHeight() - 383, lines[0][5], 0);
	}

	@Test
	public void anEmptyNameIsRefusedAndWritesNothing() throws Exception {
		Dialog dialog = cut("  ");
		assertEquals("请输入铃声名称", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// A trimmed empty name would have produced ".mp3", so its absence shows nothing was
		// written.
		assertFalse(new File(Config.SAVEPATH, ".mp3").exists());
	}

	@Test
	public void fineTuningKeepsThePointsWithinTheSongAndInOrder() throws Exception {
		// Subtracting at start 0 is refused and plus gives 100 ms. At end = total, plus is refused
		// and subtract gives 2996 ms.
		click(R.id.subtract);
		assertEquals("00:00.0", text(R.id.start_cut));
		click(R.id.plus);
		assertEquals("00:00.1", text(R.id.start_cut));
		click(R.id.end_cut);
		click(R.id.plus);
		assertEquals("00:03.0", text(R.id.end_cut));
		click(R.id.subtract);
		assertEquals("00:02.9", text(R.id.end_cut));
	}

	@Test
	public void auditionPlaysFromStartAndPausesPastEnd() throws Exception {
		// The start point becomes 100 ms, and end is taken about a second of play later.
		click(R.id.plus);
		play(1000);
		click(R.id.end);
		home.findViewById(R.id.audition).performClick();
		// peekNextStartedService reads the seek intent before Start.follow lets the service handle
		// it.
		Intent seek = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals("seek", seek.getStringExtra("operation"));
		assertEquals(100, seek.getIntExtra("start", -1));
		Start.follow();
		assertFalse(MusicService.playing);
		play(1000);
		assertTrue(MusicService.playing);
		assertEquals("00:00.1", text(R.id.start_playing));
		play(1000);
		assertFalse(MusicService.playing);
	}
}
