package com.wu.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileHelper {
	/**
	 * Kept, though getRingsList does not use it.
	 */
	Context context;

	public FileHelper(Context context) {
		this.context = context;
	}

	/**
	 * One Rings per file in dir, by name, each with its absolute path as the uri; an empty list
	 * when dir is missing.
	 */
	public List<Rings> getRingsList(File dir) {
		List<Rings> list = new ArrayList<Rings>();
		File[] files = dir.listFiles();
		if (files != null) {
			// Sorted by path, which within one folder orders the rows by name.
			Arrays.sort(files);
			for (File file : files) {
				// Subfolders are left out of the list.
				if (file.isFile()) {
					list.add(new Rings(file.getName(), file.getAbsolutePath()));
				}
			}
		}
		return list;
	}
}
