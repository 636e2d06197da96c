package com.wu.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wu.newringdroid.R;

import java.util.List;

/**
 * Rows of SelectDialog: the strings it is given.
 */
public class DialogAdapter extends ArrayAdapter<String> {

	public DialogAdapter(Context context, List<String> list) {
		// Each string fills one R.layout.select_list row.
		super(context, R.layout.select_list, list);
	}
}
