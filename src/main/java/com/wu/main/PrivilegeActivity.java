/*
 * Shows a fixed text page about user privileges inside the slide-out menu layout. The menu list
 * and the page go into a MenuHorizontalScrollView, with a transparent view on the left, and the
 * menu button, back key and menu key all toggle the menu through clickMenuBtn. When the screen is
 * destroyed it asks MusicService to stop.
 */
package com.wu.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wu.adapter.MenuListAdapter;
import com.wu.callback.SizeCallBackForMenu;
import com.wu.newringdroid.R;
import com.wu.service.MusicService;
import com.wu.view.MenuHorizontalScrollView;

public class PrivilegeActivity extends ActivityBase{
	private View listPage;
	public static int item;
	private MenuHorizontalScrollView scrollView;
	private Button menuBtn;
	private MenuListAdapter menuListAdapter;
	private ListView menuList;
	private LinearLayout adlayout;
	private TextView content; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.menu_scroll_view, null));

		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		menuListAdapter = new MenuListAdapter(this, 3);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(menuListAdapter);
		listPage = inflater.inflate(R.layout.privilege, null);

		menuBtn = (Button) listPage.findViewById(R.id.carol_menuBtn);
		menuBtn.setOnClickListener(onClickListener);
		content  = (TextView)listPage.findViewById(R.id.content);
		adlayout = (LinearLayout)listPage.findViewById(R.id.adLayout);
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, listPage };

		// initViews takes the children in this order, left view first, and sizes them through
		// SizeCallBackForMenu with the menu button.
		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn),menuList);
		scrollView.setMenuBtn(menuBtn);
		
		// The thresholds exist here only as text. The no-network rule corresponds to the count
		// check that Loading makes before allowing a start without a connection.
		content.setText("无广告特权：用户在使用过程累计下载广告10次以上，此后的使用过程中将不会有广告提示"
				+"\n\n"
				+ "无网络使用：用户在使用过程中累计下载广告20次以上应用将可以在无网络环境下启动正常使用"
				+"\n\n" + "谢谢您的支持。");
	

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Both keys toggle the menu and report the key as handled, so back never closes this
		// screen through the default path.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_MENU){
			scrollView.clickMenuBtn();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stop is requested through startService with an "operation" extra, not through
		// stopService.
		Intent intent = new Intent(this,MusicService.class);
		intent.putExtra("operation", "stopMusicService");
		startService(intent);
	}

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
