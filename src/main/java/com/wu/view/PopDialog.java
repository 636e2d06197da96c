/*
 * Shows a text-entry dialog built from a caller-supplied layout and exposes its EditText as a
 * public field so the listener can read what was typed. onCreate binds btn_ok, btn_cancel and edit
 * from that layout, and onClick routes each button to the matching OnDialogListener callback.
 */
package com.wu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wu.newringdroid.R;

public class PopDialog extends Dialog implements View.OnClickListener{

	Context context;
	private int layout;
	private Button b_ok;
	private Button b_cancel;
	/**
	 * Null until onCreate runs, so read it only after the dialog has been shown.
	 */
	public EditText editText;
	private OnDialogListener listener;

	public PopDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PopDialog(Context context, int theme,int layout) {
		super(context,theme);
		this.context = context;
		this.layout = layout;
	}

	public PopDialog(Context context, int theme,int layout,OnDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.layout = layout;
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

		b_ok = (Button) findViewById(R.id.btn_ok);
		b_cancel = (Button) findViewById(R.id.btn_cancel);
		editText =(EditText) findViewById(R.id.edit);

		b_ok.setOnClickListener(this);
		b_cancel.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		// Buttons are told apart by identity, so a tap on any other view is ignored, and a missing
		// listener is absorbed by the catch blocks.
		if (v == b_cancel) {
			try {
				listener.DialogCancel();
			} catch (NullPointerException e) {
				
			}
		} else if (v == b_ok){
			try {
				listener.DialogOk();
			} catch (NullPointerException e) {
				
			}
		}
		
	}
	
	public interface OnDialogListener {
		public void DialogOk();
		public void DialogCancel();
	}
}
