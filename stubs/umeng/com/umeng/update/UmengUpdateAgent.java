/*
 * Stand-in for the Umeng update service, which cannot be had here. It reads the latest release
 * from the address in the system property umeng.update.url (a properties file with versionCode,
 * version and updateLog, such as a file: URL on this machine) and compares it with the app's own
 * versionCode.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

public class UmengUpdateAgent {
	private static boolean updateAutoPopup = true;
	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Checks off the main thread and answers on it, to the listener set by then: 0 a newer version,
	 * 1 none, 2 a newer version while only wifi is allowed and the network isn't wifi, 3 when the
	 * release can't be read.
	 */
	public static void update(final Context context) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int status = 3;
				UpdateResponse response = null;
				try {
					Properties release = new Properties();
					InputStream in = new URL(System.getProperty("umeng.update.url")).openStream();
					release.load(new InputStreamReader(in, "UTF-8"));
					in.close();
					response = new UpdateResponse(Integer.parseInt(release.getProperty("versionCode")),
							release.getProperty("version"), release.getProperty("updateLog"));
					int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getActiveNetworkInfo();
					boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
					status = response.versionCode <= own ? 1 : updateOnlyWifi && !wifi ? 2 : 0;
				} catch (Exception e) {
					// No address, or none that answers: status stays 3.
				}
				final int answer = status;
				final UpdateResponse latest = response;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (updateAutoPopup && answer == 0) {
							showUpdateDialog(context, latest);
						}
						if (updateListener != null) {
							updateListener.onUpdateReturned(answer, latest);
						}
					}
				});
			}
		}.start();
	}

	/** Shows the release's version and update log. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("v" + response.version).setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
