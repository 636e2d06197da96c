package com.wu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Layout that steals touch events from its children for side-menu dragging.
 */
public class SlidingLinearLayout extends LinearLayout {
	private float lastMotionX = -1f; 

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// lastMotionX is kept from the DOWN event, so later events in the same gesture follow
			// the same decision.
			lastMotionX = (int) ev.getRawX();
		}
		// Take over touches that start near the left edge or while the menu is open
		if (lastMotionX < 20 || MenuHorizontalScrollView.menuOut) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}


}
