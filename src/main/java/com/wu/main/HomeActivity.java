/*
 * Lets the user cut a ringtone out of a picked song while MusicService plays it. Clicks become
 * command intents to the service, and the service's broadcasts come back through receiver. The
 * receiver sets total, the playing position and the seek bar, and resets the cut's start and end
 * points when a song starts. start and end are kept in milliseconds and shown both as text and as
 * marks on PositionView. cut maps them to byte offsets of the song file and writes the slice under
 * Config.SAVEPATH.
 */
package com.wu.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wu.adapter.MenuListAdapter;
import com.wu.callback.SizeCallBackForMenu;
import com.wu.newringdroid.R;
import com.wu.service.MusicService;
import com.wu.util.Config;
import com.wu.view.MenuHorizontalScrollView;
import com.wu.view.PopDialog;
import com.wu.view.PositionView;
import com.wu.view.VisualizerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a ringtone from a song: MusicService plays the picked song, start and end take the cut's
 * points from its progress, audition plays the segment and cut writes it to Config.SAVEPATH.
 */
public class HomeActivity extends ActivityBase implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks, so answers to other requests are ignored.
	 */
	private static final int PICK_SONG = 1;
	/** Fine-tuning step of subtract and plus, in milliseconds. */
	private static final int STEP = 100;
	private View listPage;
	private MenuHorizontalScrollView scrollView;
	private Button menuBtn;
	private MenuListAdapter menuListAdapter;
	private ListView menuList;
	private TextView songTitle, startCut, endCut, startPlaying, endPlaying;
	private Button playing;
	private SeekBar seekBar;
	private PositionView positionView;
	private VisualizerView visualizerView;
	private Visualizer visualizer;
	private Uri uri;
	/** The last position played and the song's length, both in milliseconds, and the cut's points. */
	private int position, total, start, end;
	/** Whether subtract and plus move the end point rather than the start point. */
	private boolean adjustEnd;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.menu_scroll_view, null));

		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		menuListAdapter = new MenuListAdapter(this, 1);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(menuListAdapter);
		// The page is inflated apart from the content; initViews places it after the transparent
		// leftView as the scroll view's second child.
		listPage = inflater.inflate(R.layout.carol_page, null);

		menuBtn = (Button) listPage.findViewById(R.id.carol_menuBtn);
		// One listener, onClick, serves every control and tells them apart by view id.
		for (int id : new int[] { R.id.carol_menuBtn, R.id.song, R.id.playing, R.id.start_cut, R.id.end_cut,
				R.id.subtract, R.id.start, R.id.end, R.id.plus, R.id.audition, R.id.cut }) {
			listPage.findViewById(id).setOnClickListener(this);
		}
		songTitle = (TextView) listPage.findViewById(R.id.song_title);
		startCut = (TextView) listPage.findViewById(R.id.start_cut);
		endCut = (TextView) listPage.findViewById(R.id.end_cut);
		startPlaying = (TextView) listPage.findViewById(R.id.start_playing);
		endPlaying = (TextView) listPage.findViewById(R.id.end_playing);
		playing = (Button) listPage.findViewById(R.id.playing);
		// The start point is the one fine-tuning moves until end_cut is chosen, matching
		// adjustEnd's initial false.
		startCut.setSelected(true);

		LinearLayout seekbarLayout = (LinearLayout) listPage.findViewById(R.id.seekbarLayout);
		visualizerView = new VisualizerView(this);
		positionView = new PositionView(this);
		seekBar = new SeekBar(this);
		visualizerView.setBackgroundColor(Color.parseColor("#37474F"));
		// The spectrum, the point marks and the seek bar stack in that order, so the visualizer is
		// child 0 of seekbarLayout.
		seekbarLayout.addView(visualizerView, ViewGroup.LayoutParams.MATCH_PARENT, 120);
		seekbarLayout.addView(positionView, ViewGroup.LayoutParams.MATCH_PARENT, 50);
		seekbarLayout.addView(seekBar);

		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, listPage };

		// SizeCallBackForMenu gives leftView the screen width minus the menu button's width and
		// gives the page the full width.
		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn), menuList);
		scrollView.setMenuBtn(menuBtn);

		IntentFilter filter = new IntentFilter("Progress");
		filter.addAction("AudioSessionId");
		filter.addAction("Play");
		filter.addAction("Stop");
		registerReceiver(receiver, filter);
	}

	/**
	 * Play and Stop only refresh the button label from MusicService.playing. A music
	 * AudioSessionId resets the points to the whole song, starts the spectrum and then falls
	 * through to the progress lines. Progress goes straight to those lines.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("Play") || action.equals("Stop")) {
				playing.setText(MusicService.playing ? R.string.pause : R.string.playing);
				return;
			}
			if (action.equals("AudioSessionId")) {
				// Rings send it too, without a length; only the song's resets the points.
				if (!"music".equals(intent.getStringExtra("action"))) {
					return;
				}
				total = intent.getIntExtra("total", 0);
				start = 0;
				end = total;
				showPoints();
				startVisualizer();
			}
			// A missing extra reads as 0, which also sets the position that the start and end
			// buttons copy.
			position = intent.getIntExtra("position", 0);
			seekBar.setMax(intent.getIntExtra("total", 0));
			seekBar.setProgress(position);
			startPlaying.setText(time(position));
			endPlaying.setText(time(seekBar.getMax()));
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.carol_menuBtn) {
			scrollView.clickMenuBtn();
		} else if (id == R.id.song) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/*");
			startActivityForResult(intent, PICK_SONG);
		} else if (total <= 0) {
			// Every other control works on a song that is playing.
			showMsg("请先添加歌曲");
		} else if (id == R.id.playing) {
			if (MusicService.playing) {
				startService(operation("pause"));
				playing.setText(R.string.playing);
			} else {
				startService(operation("replay").putExtra("uri", uri.toString()));
				playing.setText(R.string.pause);
			}
		} else if (id == R.id.start_cut || id == R.id.end_cut) {
			// adjustEnd picks which point subtract and plus move, and the selected state shows
			// that choice on the two labels.
			adjustEnd = id == R.id.end_cut;
			startCut.setSelected(!adjustEnd);
			endCut.setSelected(adjustEnd);
		} else if (id == R.id.subtract) {
			fineTune(-STEP);
		} else if (id == R.id.plus) {
			fineTune(STEP);
		} else if (id == R.id.start) {
			// The point takes the last position a broadcast delivered, so it is only as fresh as
			// that broadcast.
			start = position;
			showPoints();
		} else if (id == R.id.end) {
			end = position;
			showPoints();
		} else if (id == R.id.audition) {
			// Both points go to the service together with the seek command.
			startService(operation("seek").putExtra("start", start).putExtra("end", end));
		} else if (id == R.id.cut) {
			showCutDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves uri, the title and the playing song as they were.
		if (requestCode == PICK_SONG && resultCode == RESULT_OK && data != null) {
			uri = data.getData();
			songTitle.setText(uri.getLastPathSegment());
			startService(operation("play").putExtra("uri", uri.toString()));
		}
	}

	/**
	 * Every command to MusicService is a start intent whose operation extra names it.
	 */
	private Intent operation(String operation) {
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("operation", operation);
		return intent;
	}

	/** Moves the chosen point by step, unless that takes it below 0, past the song or across the other. */
	private void fineTune(int step) {
		// Only the chosen point moves. For example, with start 0 and step -100, s becomes -100,
		// the check fails and nothing changes; with end 3096 = total and step +100, e = 3196
		// exceeds total and is refused.
		int s = adjustEnd ? start : start + step;
		int e = adjustEnd ? end + step : end;
		if (s >= 0 && s < e && e <= total) {
			start = s;
			end = e;
			showPoints();
		}
	}

	private void showPoints() {
		startCut.setText(time(start));
		endCut.setText(time(end));
		// Maps milliseconds to pixels on the bar's track, which is the width minus padding. With a
		// 1000 px track and total 3096, a start of 1000 ms lands about 323 px after the left
		// padding.
		float width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
		positionView.updatePosition(seekBar.getPaddingLeft(), width * start / total, width * end / total);
	}

	private static String time(int ms) {
		// Minutes, seconds and tenths; for example 125300 ms gives 125300/60000 = 2,
		// 125300/1000%60 = 5 and 125300/100%10 = 3, so 02:05.3.
		return String.format("%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
	}

	private void startVisualizer() {
		// The visualizer is made once per activity; later songs reuse it because it listens to the
		// output mix.
		if (visualizer != null) {
			return;
		}
		// The broadcast carries no session id, so the spectrum is taken from the output mix.
		visualizer = new Visualizer(0);
		// A 256-byte capture gives the 256-byte FFT array that VisualizerView draws.
		visualizer.setCaptureSize(256);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
			}

			public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
				visualizerView.updateVisualizer(fft);
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(true);
	}

	private void showCutDialog() {
		final PopDialog dialog = new PopDialog(this, R.style.dialog_style, R.layout.edit_dialog);
		dialog.setOnDialogListener(new PopDialog.OnDialogListener() {
			@Override
			public void DialogOk() {
				// Trimming makes a name of spaces count as empty. Returning early skips dismiss,
				// so the dialog stays open for another try.
				String name = dialog.editText.getText().toString().trim();
				if (name.length() == 0) {
					showMsg("请输入铃声名称");
					return;
				}
				try {
					// FileOutputStream replaces a ring that already has this name.
					cut(new File(Config.SAVEPATH, name + ".mp3"));
					showMsg("铃声已保存到我的铃声");
				} catch (IOException e) {
					showMsg("制作失败");
				}
				// Reached after both success and failure, so the dialog closes once an attempt has
				// been made.
				dialog.dismiss();
			}

			@Override
			public void DialogCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Writes the song's bytes between the two points, in proportion to its length; an MP3 decoder
	 * finds the next frame by itself.
	 */
	private void cut(File ring) throws IOException {
		// The whole song is read into memory first because the offsets depend on its byte length.
		InputStream is = getContentResolver().openInputStream(uri);
		ByteArrayOutputStream song = new ByteArrayOutputStream();
		byte[] buffer = new byte[8 * 1024];
		int count;
		while ((count = is.read(buffer)) > 0) {
			song.write(buffer, 0, count);
		}
		is.close();
		byte[] bytes = song.toByteArray();
		// The long products avoid int overflow on large files. For example, 6192 bytes over 3096
		// ms with points 1000 and 2000 gives from = 2000 and to = 4000, so 2000 bytes are written.
		int from = (int) ((long) bytes.length * start / total);
		int to = (int) ((long) bytes.length * end / total);
		// Creates the folder before the stream opens; when the folder exists, mkdirs does nothing.
		new File(Config.SAVEPATH).mkdirs();
		FileOutputStream fos = new FileOutputStream(ring);
		fos.write(bytes, from, to - from);
		fos.close();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both only toggle the side menu, so back never leaves the screen through
		// this path.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			scrollView.clickMenuBtn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Each pause sends the stopRings command to the service.
		startService(operation("stopRings"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate; the visualizer exists only if a song started.
		unregisterReceiver(receiver);
		if (visualizer != null) {
			visualizer.release();
		}
		startService(operation("stopMusicService"));
	}
}
