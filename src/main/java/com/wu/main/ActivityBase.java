package com.wu.main;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the sliding-menu screens: shows their messages through one reused Toast.
 */
public class ActivityBase extends Activity {
	private Toast mtoast;

	/**
	 * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
	 */
	protected void showMsg(String msg) {
		// Made with the first message; later calls only swap its text.
		if (mtoast == null)
			mtoast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else
			mtoast.setText(msg);
		mtoast.show();
	}
}
