/*
 * Supplies the side menu's rows from parallel arrays indexed by position. SCREENS gives each row's
 * item, ICONS its image and WORDS its label, except row 0, which shows the app_name string. The
 * row equal to current, fixed at construction, gets a solid background and every other row a
 * transparent one.
 */
package com.wu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wu.main.HomeActivity;
import com.wu.main.PrivilegeActivity;
import com.wu.main.RingActivity;
import com.wu.main.UpdateActivity;
import com.wu.main.UserActivity;
import com.wu.newringdroid.R;

/**
 * Rows of the side menu: the app's name, then one row a screen, the current screen's row marked.
 */
public class MenuListAdapter extends BaseAdapter {
	/** The screen that each row opens; row 0 opens none. */
	public static final Class<?>[] SCREENS = { null, HomeActivity.class, RingActivity.class,
			PrivilegeActivity.class, UpdateActivity.class, UserActivity.class };
	/**
	 * Slot 0 is null because getView labels row 0 from the app_name resource instead.
	 */
	private static final String[] WORDS = { null, "制作铃声", "我的铃声", "特权", "检查更新", "帮助" };
	private static final int[] ICONS = { R.drawable.logo, R.drawable.music, R.drawable.sidebar_icon_gifts,
			R.drawable.sidebar_icon_recommend, R.drawable.sidebar_icon_set_up, R.drawable.sidebar_icon_friends };
	private Context context;
	/**
	 * Position of the row to mark; HomeActivity passes 1, its own slot in SCREENS.
	 */
	private int current;

	public MenuListAdapter(Context context, int current) {
		this.context = context;
		this.current = current;
	}

	@Override
	public int getCount() {
		// The row count comes from SCREENS, so WORDS and ICONS must keep the same length or
		// getView indexes past their end.
		return SCREENS.length;
	}

	@Override
	public Object getItem(int position) {
		return SCREENS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.menuIcon)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.menuText)).setText(position == 0 ? context.getString(R.string.app_name) : WORDS[position]);
		// Both branches set a color, so a recycled view that last showed the current row is
		// cleared.
		convertView.setBackgroundColor(position == current ? Color.parseColor("#546E7A") : Color.TRANSPARENT);
		return convertView;
	}
}
