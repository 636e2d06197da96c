/*
 * Shows a one-button dialog from a caller-supplied layout and forwards a tap on its OK button to
 * an OnDialogListener. The layout is inflated in onCreate, so it must contain a Button with id
 * btn_ok. The listener may be given at construction or later through setOnDialogListener.
 */
package com.wu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wu.newringdroid.R;

public class ExitDialog extends Dialog implements View.OnClickListener{

	Context context;
	private int layout;
	private Button b_ok;
	private OnDialogListener listener;

	public ExitDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ExitDialog(Context context, int theme,int layout) {
		super(context,theme);
		this.context = context;
		this.layout = layout;
	}

	public ExitDialog(Context context, int theme,int layout,OnDialogListener listener) {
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
		b_ok.setOnClickListener(this);
	}
	public void onClick(View v) {
		if (v == b_ok){
			try {
				// With no listener set, the resulting NullPointerException is caught and the tap
				// does nothing.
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
