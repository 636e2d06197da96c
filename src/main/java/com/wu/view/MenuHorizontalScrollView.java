package com.wu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.wu.adapter.MenuListAdapter;
import com.wu.callback.SizeCallBackForMenu;

/**
 * Lays a screen's children side by side, the transparent menu area first, and slides between
 * them: the page shows until the menu button slides the menu list, lying beneath, into view.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	/** True while the menu is out; SlidingLinearLayout then takes the page's touches. */
	public static boolean menuOut = false;
	private int menuWidth;
	private Button menuBtn;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds children to the inner layout at the widths sizeCallBack gives, and lets a row of menu
	 * open its screen in place of this one.
	 */
	public void initViews(View[] children, SizeCallBackForMenu sizeCallBack, ListView menu) {
		// Static, so it is reset here: each new screen starts with its menu in.
		menuOut = false;
		ViewGroup parent = (ViewGroup) getChildAt(0);
		int width = getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < children.length; i++) {
			parent.addView(children[i], sizeCallBack.getViewWidth(i, width), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The width set by addView above, the screen width less the menu button's.
		menuWidth = children[0].getLayoutParams().width;
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				Activity activity = (Activity) getContext();
				Class<?> screen = MenuListAdapter.SCREENS[position];
				// Row 0, the app's name, and the current screen's row only slide the menu back.
				if (screen == null || screen == activity.getClass()) {
					clickMenuBtn();
				} else {
					activity.startActivity(new Intent(activity, screen));
					// The current screen finishes, so only one menu screen is open at a time.
					activity.finish();
				}
			}
		});
	}

	public void setMenuBtn(Button menuBtn) {
		this.menuBtn = menuBtn;
	}

	/** Slides the menu out, or back behind the page. */
	public void clickMenuBtn() {
		// Scrolling to 0 shows the transparent area and the list beneath; menuWidth brings the
		// page back over it.
		smoothScrollTo(menuOut ? menuWidth : 0, 0);
		menuOut = !menuOut;
		menuBtn.setSelected(menuOut);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!menuOut) {
			// Each layout while the menu is in keeps the menu area scrolled out of view, so the
			// page shows.
			scrollTo(menuWidth, 0);
		}
	}

	/** Only the menu button moves the page; while the menu is out, touches reach the list beneath. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns without calling super, so touches never scroll the view.
		return !menuOut;
	}
}
