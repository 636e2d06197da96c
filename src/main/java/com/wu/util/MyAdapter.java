package com.wu.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wu.main.RingActivity;
import com.wu.newringdroid.R;

import java.util.List;

/**
 * Rows of My rings by name; the row RingActivity.item, the one playing, is marked in red.
 */
public class MyAdapter extends ArrayAdapter<Rings> {

	public MyAdapter(Context context, List<Rings> list) {
		super(context, R.layout.list, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list layout's row must be a TextView, or this cast fails.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		// RingActivity.item is shared by every list, so a change there shows only when rows are
		// redrawn.
		view.setTextColor(position == RingActivity.item ? Color.RED : Color.BLACK);
		return view;
	}
}
