/*
 * Stand-in for the Umeng update service, which cannot be had here (see UmengUpdateAgent).
 */
package com.umeng.update;

/** The latest release: its version code, version name and update log. */
public class UpdateResponse {
	public final int versionCode;
	public final String version;
	public final String updateLog;

	public UpdateResponse(int versionCode, String version, String updateLog) {
		this.versionCode = versionCode;
		this.version = version;
		this.updateLog = updateLog;
	}
}
