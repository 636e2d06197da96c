/*
 * Stand-in for the Umeng update service, which cannot be had here (see UmengUpdateAgent).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	/** status: 0 a newer version, 1 none, 2 a newer version but not on wifi, 3 no answer. */
	void onUpdateReturned(int status, UpdateResponse response);
}
