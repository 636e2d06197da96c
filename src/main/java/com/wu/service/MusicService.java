/*
 * Plays one music track and one ring sound on two static MediaPlayer objects, driven by the string
 * "operation" extra of each start intent. It reports state to receivers through the broadcasts
 * "Play", "Stop", "Progress" and "AudioSessionId". While the playing flag is true, a background
 * thread running sendMsg polls the music player and broadcasts its progress. A seek pauses
 * playback and restarts it a second later through Starting and the handler's message 1. The
 * playing flag is shared across these threads and is what ends each polling loop.
 */
package com.wu.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;

public class MusicService extends Service {

	/**
	 * Shared by the main thread, the polling threads and the player callbacks; null whenever no
	 * track is loaded.
	 */
	private static volatile MediaPlayer player;
	private static MediaPlayer ringPlayer;
	/**
	 * Setting this to false ends every running sendMsg loop at its next check.
	 */
	public static volatile boolean playing = false;
	/**
	 * position and total are refreshed by the polling loop; start and end are seek bounds in
	 * milliseconds, and an end of 0 means no stop point.
	 */
	private int position, total, start, end;
	private String uri;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also when the service is stopped from outside: both players are released and the
		// progress thread ends.
		stopMusic();
		stopRing();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky service restarted by the system gets no intent, and so no operation.
		String operation = intent == null ? null : intent.getStringExtra("operation");
		if (operation != null) {
			// Any new operation cancels a restart still pending from an earlier seek, so a pause
			// sent within that second is not undone.
			handler.removeCallbacks(Starting);
			if (operation.equals("play")) {
				// Clearing end keeps the new track from being cut off at an earlier seek's stop
				// point.
				end = 0;
				uri = intent.getStringExtra("uri");
				playMusic(uri);
			} else if (operation.equals("stop")) {
				stopMusic();
			} else if (operation.equals("seek")) {
				// With no player loaded the null access is caught, so the seek does nothing.
				try {
					start = intent.getIntExtra("start", 0);
					end = intent.getIntExtra("end", 0);
					// Clearing the flag before pausing ends the running progress loop.
					playing = false;
					player.pause();
					player.seekTo(start);
					// Equal bounds mean nothing to play: for a seek to 5000, receivers get
					// position 5000 of total 5000 and playback stays paused.
					if (start == end) {
						Intent it = new Intent("Progress");
						it.putExtra("position", start);
						it.putExtra("total", start);
						sendBroadcast(it);
					} else {
						// Starting restarts playback and a new loop 1000 ms later.
						handler.postDelayed(Starting, 1000);
						Intent intent1 = new Intent("Play");
						sendBroadcast(intent1);
					}
				} catch (Exception e) {
				}
			} else if (operation.equals("pause")) {
				try {
					player.pause();
					playing = false;
				} catch (Exception e) {
				}

			} else if (operation.equals("replay")) {
				try {
					player.start();
					playing = true;
					// If there is no player to resume, the catch loads the intent's uri as a fresh
					// play instead.
					new Thread(sendMsg).start();
				} catch (Exception e) {
					end = 0;
					uri = intent.getStringExtra("uri");
					playMusic(uri);
				}
			} else if (operation.equals("rings")) {
				stopRing();
				uri = intent.getStringExtra("uri");
				playRings(uri);
			} else if (operation.equals("stopRings")) {
				// Both players are only paused, not released, so a later replay can resume the
				// music.
				if (player != null) {
					player.pause();
					playing = false;
				}
				if (ringPlayer != null) {
					ringPlayer.pause();
				}
			} else if (operation.equals("stopMusicService")) {
				stopMusicService();
			}
		}
	}

	/**
	 * The first load reads the uri field, which onStart sets to the same value as path just before
	 * calling; the error handler reloads from path.
	 */
	private void playMusic(final String path) {
		if (path != null) {
			// Only one music player exists at a time, so any earlier one is stopped and released
			// first.
			if (player != null) {
				player.stop();
				player.reset();
				player.release();
				player = null;
			}
			player = new MediaPlayer();

			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			boolean prepared = false;
			try {
				player.setDataSource(this, Uri.parse(uri));
				player.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!prepared) {
				// A source that cannot be opened is not started; the UI is told that nothing plays.
				playing = false;
				player.release();
				player = null;
				sendBroadcast(new Intent("Stop"));
				return;
			}
			player.setLooping(false);
			player.start();
			// Carries the start position and the duration of the freshly started track.
			Intent intent = new Intent("AudioSessionId");
			intent.putExtra("action", "music");
			intent.putExtra("position", player.getCurrentPosition());
			intent.putExtra("total", player.getDuration());
			sendBroadcast(intent);
			Intent intent1 = new Intent("Play");
			sendBroadcast(intent1);

			playing = true;
			// On completion, position is reported as equal to total, the duration last stored by
			// the polling loop, so receivers show the track as finished.
			player.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					playing = false;
					Intent intent = new Intent("Progress");
					intent.putExtra("position", total);
					intent.putExtra("total", total);
					sendBroadcast(intent);
					Intent it = new Intent("Play");
					sendBroadcast(it);
				}
			});
			player.setOnErrorListener(new OnErrorListener() {
				// Rebuilds the player from path and starts it again; failures while preparing are
				// only printed, and start is still called.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					System.out.println("wrong");
					if (player != null) {
						player.release();
						player = null;
						playing = false;
					}
					player = new MediaPlayer();
					player.reset();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						player.setDataSource(path);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					player.start();
					playing = true;

					Intent intent = new Intent("AudioSessionId");
					intent.putExtra("action", "music");
					intent.putExtra("position", player.getCurrentPosition());
					intent.putExtra("total", player.getDuration());
					sendBroadcast(intent);
					Intent intent1 = new Intent("Play");
					sendBroadcast(intent1);
					new Thread(sendMsg).start();
					// Returning true keeps MediaPlayer from also calling the completion listener,
					// which would end the restarted track's progress.
					return true;
				}
			});
			// Progress polling starts only after both listeners are attached.
			new Thread(sendMsg).start();
		}
	}

	/**
	 * Mirrors playMusic for the ring player, but sends no progress, Play or Stop broadcasts, and
	 * its AudioSessionId carries only the action.
	 */
	private void playRings(final String path) {
		if (path != null) {
			if (ringPlayer != null) {
				ringPlayer.stop();
				ringPlayer.reset();
				ringPlayer.release();
				ringPlayer = null;
			}
			ringPlayer = new MediaPlayer();

			ringPlayer.reset();
			ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			boolean prepared = false;
			try {
				ringPlayer.setDataSource(this, Uri.parse(uri));
				ringPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!prepared) {
				// A ring that cannot be opened is not started.
				ringPlayer.release();
				ringPlayer = null;
				return;
			}
			ringPlayer.setLooping(false);
			ringPlayer.start();
			Intent intent = new Intent("AudioSessionId");
			intent.putExtra("action", "rings");
			sendBroadcast(intent);
			ringPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
				}
			});
			ringPlayer.setOnErrorListener(new OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (ringPlayer != null) {
						ringPlayer.release();
						ringPlayer = null;
					}
					ringPlayer = new MediaPlayer();
					ringPlayer.reset();
					ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						ringPlayer.setDataSource(path);
						ringPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					ringPlayer.start();
					Intent intent = new Intent("AudioSessionId");
					intent.putExtra("action", "rings");
					sendBroadcast(intent);
					// Returning false lets MediaPlayer also call the completion listener, which
					// does nothing.
					return false;
				}
			});
		}
	}

	/**
	 * Broadcasts Stop even when nothing is loaded, and leaves the ring player alone.
	 */
	public void stopMusic() {
		Intent intent = new Intent("Stop");
		sendBroadcast(intent);
		if (player != null) {
			playing = false;
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	/**
	 * stopSelf leads to onDestroy, whose stopMusic and stopRing then find null players and only
	 * broadcast Stop again.
	 */
	public void stopMusicService() {
		Intent intent = new Intent("Stop");
		sendBroadcast(intent);
		if (player != null) {
			playing = false;
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		if (ringPlayer != null) {
			ringPlayer.stop();
			ringPlayer.reset();
			ringPlayer.release();
			ringPlayer = null;
		}
		stopSelf();
	}

	public void stopRing() {
		Intent intent = new Intent("Stop");
		sendBroadcast(intent);
		if (ringPlayer != null) {
			ringPlayer.stop();
			ringPlayer.reset();
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	// broadcasts playback progress while playing; pauses once the seek end point is passed
	Runnable sendMsg = new Runnable() {
		@Override
		public void run() {
			// Each pass sleeps 10 ms, so receivers get roughly a hundred Progress broadcasts per
			// second.
			while (playing) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					// Checked again because another thread may have cleared the flag during the
					// sleep.
					if (playing) {
						position = player.getCurrentPosition();
						total = player.getDuration();
						// With end 30000 and position 30010 the player pauses, the flag clears,
						// the loop ends and no Progress is sent for that pass.
						if (position > end && end != 0) {
							player.pause();
							playing = false;
						} else {
							Intent intent = new Intent("Progress");
							intent.putExtra("position", position);
							intent.putExtra("total", total);
							sendBroadcast(intent);
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Does not touch the player itself; it sends message 1 so playback restarts on the handler's
	 * thread.
	 */
	Runnable Starting = new Runnable() {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
	};

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the service, the
	 * main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 1:
					// The player may have been released during the one-second delay.
					if (player != null) {
						Intent intent = new Intent("Play");
						sendBroadcast(intent);
						player.start();
						playing = true;
						new Thread(sendMsg).start();
					}
					break;
				}
			}
		}
	};

}
