/*
 * Host stand-in: Robolectric's MediaPlayer plays nothing and refuses a source it has no media info
 * for. This gives a source the duration that its bytes last at the bitrate of its first MP3 frame
 * header, reading a path as a file and a uri through the app's ContentResolver.
 */
package com.wu.host;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Mp3MediaInfo implements ShadowMediaPlayer.MediaInfoProvider {
	/** Layer III bitrates in kbit/s by the header's index, for MPEG-1 and for MPEG-2 and 2.5. */
	private static final int[] MPEG1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] MPEG2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };

	@Override
	public ShadowMediaPlayer.MediaInfo get(DataSource source) {
		String address = ReflectionHelpers.getField(source, "dataSource");
		Uri uri = Uri.parse(address);
		try (InputStream in = uri.getScheme() == null ? new FileInputStream(address)
				: RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
			byte[] bytes = in.readAllBytes();
			for (int i = 0; i + 2 < bytes.length; i++) {
				// Frame sync and layer III, then the bitrate index in the third byte's high bits.
				int index = (bytes[i + 2] >> 4) & 0x0F;
				if ((bytes[i] & 0xFF) == 0xFF && (bytes[i + 1] & 0xE6) == 0xE2 && index > 0 && index < 15) {
					int kbps = ((bytes[i + 1] & 0x18) == 0x18 ? MPEG1 : MPEG2)[index];
					return new ShadowMediaPlayer.MediaInfo((int) (bytes.length * 8L / kbps), 0);
				}
			}
		} catch (IOException e) {
			// Unreadable: no media info, so the player refuses the source.
		}
		return null;
	}
}
