package com.wu.util;

/**
 * A ringtone of My rings: its name and where it is, a file path or a content uri.
 */
public class Rings {
	private String name;
	private String uri;

	public Rings(String name, String uri) {
		this.name = name;
		// Stored as given; FileHelper passes an absolute path.
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}
}
