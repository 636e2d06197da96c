/*
 * Drives the home screen's sliding menu through Start's host. Each test passes the splash, acts on
 * the menu, then checks the static MenuHorizontalScrollView.menuOut flag and the screen that
 * Start.follow() reports in front, and ends with Start.quit().
 */
package com.wu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.wu.host.Start;
import com.wu.main.RingActivity;
import com.wu.newringdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuButtonAndBackSlideTheMenuAndARowOpensItsScreen() throws Exception {
		Activity home = Start.passSplash();
		MenuHorizontalScrollView scrollView = (MenuHorizontalScrollView) home.findViewById(R.id.mScrollView);
		// A positive scroll offset means the menu starts scrolled out of sight.
		assertTrue(scrollView.getScrollX() > 0);
		home.findViewById(R.id.carol_menuBtn).performClick();
		assertTrue(MenuHorizontalScrollView.menuOut);
		// The flag changes on the click, but the scroll only reaches 0 once the looper has run the
		// slide for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, scrollView.getScrollX());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(MenuHorizontalScrollView.menuOut);

		ListView menu = (ListView) home.findViewById(R.id.menuList);
		menu.performItemClick(null, 2, 2);
		// The row click only records its intent, and follow() opens it.
		Activity rings = Start.follow();
		assertTrue(rings instanceof RingActivity);
		assertTrue(home.isFinishing());
		assertFalse(MenuHorizontalScrollView.menuOut);
		Start.quit();
	}

	@Test
	public void theAppNameAndTheCurrentRowOnlySlideTheMenuBack() throws Exception {
		Activity home = Start.passSplash();
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		for (int row : new int[] { 0, 1 }) {
			home.findViewById(R.id.carol_menuBtn).performClick();
			menu.performItemClick(null, row, row);
			assertFalse(MenuHorizontalScrollView.menuOut);
			// No activity intent was recorded, so home stays in front.
			assertEquals(home, Start.follow());
		}
		Start.quit();
	}
}
