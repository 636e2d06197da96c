/*
 * Shows a titled list of four fixed actions and reports the index of the tapped row to an
 * OnDialogListener. onCreate builds the list, wraps it in a DialogAdapter for the ListView with id
 * select, and registers the dialog as the item-click handler, so the listener receives positions 0
 * to 3.
 */
package com.wu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wu.newringdroid.R;
import com.wu.util.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	Context context;
	private int layout;
	private ListView select;
	private OnDialogListener listener;
	private List<String> list = null;
	private DialogAdapter adapter;
	private TextView title;
	private String titleStr;

	public SelectDialog(Context context) {
		super(context);
		this.context = context;
	}

	public SelectDialog(Context context, int theme,int layout,OnDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.layout = layout;
	}

	public SelectDialog(Context context, int theme,int layout,String title) {
		super(context,theme);
		this.context = context;
		this.layout = layout;
		// This constructor sets no listener, so setOnDialogListener must be called before a row is
		// tapped.
		this.titleStr = title;
	}

	public void setOnDialogListener(OnDialogListener listener){
		this.listener = listener;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		select = (ListView) findViewById(R.id.select);
		title = (TextView) findViewById(R.id.title);
		// titleStr is read only here, so it must be set before the dialog is first shown.
		title.setText(titleStr);
		list = new ArrayList<String>();
		// Row order fixes the positions: 0 is the incoming-call ringtone, 1 the message ringtone,
		// 2 the alarm ringtone and 3 delete.
		list.add("来电铃声");
		list.add("信息铃声");
		list.add("闹钟铃声");
		list.add("删     除");
		adapter = new DialogAdapter(context,list);
		select.setAdapter(adapter);
		select.setOnItemClickListener(this);
	}

	public interface OnDialogListener {
		public void item(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		listener.item(position);
	}
}
