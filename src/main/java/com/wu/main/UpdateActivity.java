/*
 * Shows the app version and a button that asks the Umeng update service for a newer release, in
 * the same slide-out menu layout as the other screens. It keeps one UmengUpdateListener,
 * registered with automatic popups off while the screen is visible, released in onStop and
 * registered again in onRestart. Each check, whether started on create or by the button, ends in
 * that listener, which resets the button and shows either the update dialog or a short message.
 * Messages go through one reused Toast.
 */
package com.wu.main;

import android.app.Activity;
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.wu.adapter.MenuListAdapter;
import com.wu.callback.SizeCallBackForMenu;
import com.wu.newringdroid.R;
import com.wu.service.MusicService;
import com.wu.view.MenuHorizontalScrollView;

public class UpdateActivity extends Activity implements View.OnClickListener {
	private View listPage;
	public static int item;
	private MenuHorizontalScrollView scrollView;
	private Button menuBtn;
	private MenuListAdapter menuListAdapter;
	private ListView menuList;
	private LinearLayout adlayout;
	private TextView content;
	private TextView button;
	private Toast mtoast;
	private UmengUpdateListener updateListener;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.menu_scroll_view, null));

		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		menuListAdapter = new MenuListAdapter(this, 4);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(menuListAdapter);
		listPage = inflater.inflate(R.layout.update, null);

		menuBtn = (Button) listPage.findViewById(R.id.carol_menuBtn);
		menuBtn.setOnClickListener(onClickListener);
		content  = (TextView)listPage.findViewById(R.id.content);
		adlayout = (LinearLayout)listPage.findViewById(R.id.adLayout);
		button = (TextView)listPage.findViewById(R.id.button);
		
		button.setOnClickListener(this);
		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, listPage };

		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn),menuList);
		scrollView.setMenuBtn(menuBtn);
		
		//检查更新
		UmengUpdateAgent.update(this);
		// With the automatic popup off, results reach only the listener below, and it decides what
		// to show.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(updateListener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
				// The button is reset first for every status. Statuses the switch does not handle
				// show nothing.
				button.setText("检查更新");
				button.setEnabled(true);
				
				switch (updateStatus) {
				// Statuses 0 and 2 open the update dialog with the response, while 1 and 3 show
				// the no-update and timeout messages.
				case 0:
				case 2:
					UmengUpdateAgent.showUpdateDialog(UpdateActivity.this,updateResponse);
					break;
				case 1:
					showMsg("没有更新");
					break;
				case 3:
					showMsg("超时");
					break;
				}
			}
		});
		
		content.setText("版本号：v1.0");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Takes back what onStop gave up, so a check made after coming back is answered here.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(updateListener);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Hands prompts back to the library's own popup and drops the listener, so results that
		// arrive while the screen is stopped no longer touch its button.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_MENU){
			scrollView.clickMenuBtn();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(UpdateActivity.this,MusicService.class);
		intent.putExtra("operation", "stopMusicService");
		startService(intent);
	}

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onClick(View v) {
		// The button stays disabled with a waiting label until the listener enables it again.
		// setUpdateOnlyWifi(false) lifts the Wi-Fi-only limit for this manual check.
		if(v==button){
			button.setText("通讯中...");
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			button.setEnabled(false);
		}

	}
	protected void showMsg(String msg) {
        // The Toast is created on first use, and later messages only replace its text, so quick
        // repeats reuse one Toast.
        if (mtoast == null)
            mtoast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        else
            mtoast.setText(msg);
        mtoast.show();
    }
}
