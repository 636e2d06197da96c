/*
 * Renders audio bytes as 59 white bars, each with a falling peak marker. updateVisualizer stores
 * the buffer and requests a redraw, and onDraw turns it into line segments, with Peaks keeping
 * each bar's peak height and hold count across frames.
 */
package com.wu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {

	private byte[] mBytes;
	private float[] mPoints;
	private float[] delay = new float[60];
	private Peaks peaks = new Peaks();
	private Rect mRect = new Rect();

	private Paint mPaint = new Paint();

	public VisualizerView(Context context) {
		super(context);
		init();
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBytes = null;
		mPaint.setStrokeWidth(5f);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLUE);
	}

	/**
	 * The array is kept by reference and onDraw overwrites its negative entries. It needs at least
	 * 60 bytes, because bar 58 writes points up to index 239.
	 */
	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mBytes != null) {
			if (mPoints == null || mPoints.length < mBytes.length * 4) {
				mPoints = new float[mBytes.length * 4];
				mRect.set(0, 0, getWidth(), getHeight());
			}
			for (int i = 0; i < 59; i++) {
				// Negative samples are clamped to 127 before tripling. The result is kept as an int,
				// so it stays within 0..381.
				if (mBytes[i] < 0) mBytes[i] = 127;
				int bar = mBytes[i]*3;
				mPaint.setColor(Color.WHITE);

				// Integer division spaces the bars, so a 600-pixel width puts bar 5 at x 50.
				mPoints[i * 4] = mRect.width() * i / 60;
				mPoints[i * 4 + 1] = getHeight() - bar -2;
				mPoints[i * 4 + 2] = mRect.width() * i / 60;
				mPoints[i * 4 + 3] = getHeight();

				// Peak marker: jumps up to a new peak, holds for a few frames, then falls
				if (peaks.height[i] > mPoints[i * 4 + 1]&& mPoints[i * 4 + 1] > 0) {
					peaks.height[i] = mPoints[i * 4 + 1];
					peaks.count[i] = 10;
				} else if (peaks.height[i] + 2 < mPoints[i * 4 + 1] && peaks.count[i] == 0) {
					peaks.height[i] = peaks.height[i] + 20;
				} else if (peaks.count[i] > 0) {
					peaks.count[i]-- ;
				}

				mPoints[i * 4 + 4] = mRect.width() * i / 60;
				mPoints[i * 4 + 5] = peaks.height[i] -2;
				mPoints[i * 4 + 6] = mRect.width() * i / 60;
				mPoints[i * 4 + 7] = peaks.height[i] -4;

				canvas.drawLines(mPoints, mPaint);
			}
		}
	}

	private class Peaks {
		public float[] height = new float[60];
		public int[] count = new int[60];
	}

}
