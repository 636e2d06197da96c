/*
 * Draws two small black dots that mark a start and an end position along one horizontal line.
 */
package com.wu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PositionView extends View {

	private Rect mRect = new Rect();
	private Paint mPaint = new Paint();
	private float start_p;
	private float end_p;
	

	public PositionView(Context context) {
		super(context);
		init();
	}

	public PositionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PositionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setStrokeWidth(20f);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mRect.set(0, 0, getWidth(), getHeight());
	}
	
	/**
	 * Both offsets are shifted by left into view coordinates, so left 10, start 30 and end 120
	 * give dots at x 40 and x 130; invalidate schedules the redraw.
	 */
	public void updatePosition(int left,float start,float end) {
		this.start_p = left + start;
		this.end_p = left + end;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each dot has radius 5 and is centred 25 pixels from the top.
		canvas.drawCircle(start_p,25,5,mPaint);
		canvas.drawCircle(end_p,25,5,mPaint);
	}

}
