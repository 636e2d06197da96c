package com.wu.callback;

import android.widget.Button;

/**
 * Gives the sliding menu's children their widths: the transparent menu area leaves the page's
 * menu button in view, the page takes the whole width.
 */
public class SizeCallBackForMenu {
	private Button menuBtn;

	public SizeCallBackForMenu(Button menuBtn) {
		this.menuBtn = menuBtn;
	}

	/** Width of child idx when the scroll view is width wide; child 0 is the menu area. */
	public int getViewWidth(int idx, int width) {
		if (idx != 0) {
			return width;
		}
		// A spec of 0 is UNSPECIFIED with size 0, so the button reports its wanted width even
		// before layout.
		menuBtn.measure(0, 0);
		// E.g. a 1080-pixel screen and a 120-pixel button give a 960-pixel menu area.
		return width - menuBtn.getMeasuredWidth();
	}
}
