/*
 * UserActivity shows a static help page inside a sliding side-menu container. onCreate inflates
 * the scroll container, attaches the menu list adapter, and inflates the user page; it then hands
 * a transparent spacer and that page to the scroll view. The page's menu button, the back key and
 * the menu key all toggle the menu through clickMenuBtn. Pause and resume are reported to the
 * Umeng analytics agent, and destruction asks MusicService to stop.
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

/**
 * 用户
 *
 */
public class UserActivity extends ActivityBase{
	
	private View listPage;//listpage的布局
	private MenuListAdapter menuListAdapter;
	private MenuHorizontalScrollView scrollView;
	private TextView content;
	private TextView contact;
	private LinearLayout adlayout;
	private Button menuBtn;
	private ListView menuList;
	/**
	 * This single listener is shared by the page's menu button and mirrors what onKeyDown does for
	 * the back and menu keys.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			scrollView.clickMenuBtn();
			
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater=LayoutInflater.from(this);//获得LayoutInflater实例
		// The layout is inflated with a null parent, so its root layout params are not resolved
		// against any container.
		View view=inflater.inflate(R.layout.menu_scroll_view, null);//获得布局文件实例
		setContentView(view);//设置布局
		//调用滚动组件(侧边栏)
		scrollView = (MenuHorizontalScrollView)findViewById(R.id.mScrollView);//获得滚动组件
		menuListAdapter = new MenuListAdapter(this,5);//menu列表适配器
		menuList = (ListView)findViewById(R.id.menuList);//获得menu列表
		menuList.setAdapter(menuListAdapter);//设置menu列表
		listPage = inflater.inflate(R.layout.user,null);//获得user层的布局
		menuBtn = (Button) listPage.findViewById(R.id.carol_menuBtn);//获得菜单按钮
		menuBtn.setOnClickListener(onClickListener);
		content=(TextView) listPage.findViewById(R.id.content);
		contact=(TextView)listPage.findViewById(R.id.contact);
		adlayout=(LinearLayout)listPage.findViewById(R.id.adLayout);
		
		// The transparent spacer occupies the first slot and the user page the second; initViews
		// receives them in that order.
		View left = new View(this);//左侧滑动菜单(背景)
		left.setBackgroundColor(Color.TRANSPARENT);//透明背景
		View[] children =new View[] { left, listPage };//设置左侧子view布局
		scrollView.initViews(children,new  SizeCallBackForMenu(menuBtn),menuList);//滚动组件初始化
		scrollView.setMenuBtn(menuBtn);
		content.setText("添加歌曲：点击“点击添加歌曲”" +
				"将会弹出提示选择歌曲\n\n" +
				"红色按钮：选择红色按钮后，可以对当前的时间进行微调，左边是起始时间，右边是结束时间\n\n" +
				"播放暂停：对音乐进行播放暂停操作\n\n"+
				"起       点：点击起点，将会选择音乐片段的起始位置\n\n" +
				"终       点：点击终点，将会选择音乐片段的终点位置\n\n" +
				"试       听：试听当前选中的音乐片段\n\n"+
				"开始制作：将选择的片段区间剪辑生成您想要的铃声，在左边我的铃声里面点击播放，长按将会出现设置选项，您可以将其设置为铃声\n\n"+
				"进  度  条：进度条上面的两个点，可以进行拖动选择片段区间，如果您想重新播放，可以手动拖左侧的点到最左端，按下试听。用左侧按钮可以实现快进快退操作\n\n" +
				"广      告：目前广告较少，弹出窗口，安装过一次，则不会再弹出。");
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys are consumed by returning true, so back only toggles the menu and never
		// finishes this activity here; all other keys get default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			scrollView.clickMenuBtn();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause pairs with the onResume call below so Umeng can track the page
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The stop command is sent as an "operation" extra on a startService request rather than
		// through stopService.
		Intent i = new Intent(this,MusicService.class);
		i.putExtra("operation", "stopMusicService");   
		startService(i);
	}

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public static int item;
	
}
