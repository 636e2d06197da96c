/*
 * Lists the ringtone files under Config.SAVEPATH, with the current default ringtone in front when
 * one exists. A tap plays a row by sending its URI to MusicService. A long press opens a
 * SelectDialog that deletes the file or passes it to setRings. setRings registers the file in the
 * media store, reusing any row with the same path, and sets it as the system default ringtone,
 * notification or alarm sound. The page sits in a MenuHorizontalScrollView, and the back and menu
 * keys toggle the menu.
 */
package com.wu.main;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.wu.adapter.MenuListAdapter;
import com.wu.callback.SizeCallBackForMenu;
import com.wu.newringdroid.R;
import com.wu.service.MusicService;
import com.wu.util.Config;
import com.wu.util.FileHelper;
import com.wu.util.MyAdapter;
import com.wu.util.Rings;
import com.wu.view.MenuHorizontalScrollView;
import com.wu.view.SelectDialog;

import java.io.File;
import java.util.List;

public class RingActivity extends ActivityBase implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView listview;
	private MyAdapter adapter;
	private View listPage;
	public static int item;
	private List<Rings> list;
	private MenuHorizontalScrollView scrollView;
	private Button menuBtn;
	private MenuListAdapter menuListAdapter;
	private ListView menuList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.menu_scroll_view, null));

		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		menuListAdapter = new MenuListAdapter(this, 2);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(menuListAdapter);
		listPage = inflater.inflate(R.layout.ring, null);

		menuBtn = (Button) listPage.findViewById(R.id.carol_menuBtn);
		menuBtn.setOnClickListener(onClickListener);

		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { leftView, listPage };

		scrollView.initViews(children, new SizeCallBackForMenu(menuBtn),menuList);
		scrollView.setMenuBtn(menuBtn);
		
		listview = (ListView) findViewById(R.id.listview);

		File f = new File(Config.SAVEPATH);
		// The list is built once here. Afterwards rows change only through the delete action, not
		// by rescanning the folder.
		list = new FileHelper(this).getRingsList(f);
		try {
			// With no default ringtone the URI is null and toString throws. The empty catch then
			// leaves the list without the extra row, so row 0 is a file.
			Uri uri1 = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
			System.out.println("uri.toString()=" + uri1.toString());
			list.add(0, new Rings("我的铃声", uri1.toString()));
		} catch (Exception e) {

		}

		adapter = new MyAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		}
	};


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 holds the current default ringtone when there is one, a content URI rather than a
		// file, so long press ignores it unless it is a file.
		if (position != 0 || new File(list.get(0).getUri()).exists()) {
			getSelect(position);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this, "playring");
		// The position goes into the static item field, shared by every instance, before the
		// adapter refreshes.
		item = position;
		Intent intent = new Intent(this,MusicService.class);
		intent.putExtra("operation", "rings");
		intent.putExtra("uri", list.get(position).getUri());
		startService(intent);
		adapter.notifyDataSetChanged();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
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
		Intent intent = new Intent(this,MusicService.class);
		intent.putExtra("operation", "stopMusicService");
		startService(intent);
	}
	private void getSelect(int item) {
		// Both the file and its extension come from this path. With no dot in it, lastIndexOf
		// gives -1 and the whole path is used as the extension.
		final String s = list.get(item).getUri();
		final SelectDialog dialog = new SelectDialog(this, R.style.dialog_style,R.layout.select_dialog ,list.get(item).getName());
		dialog.setOnDialogListener(new SelectDialog.OnDialogListener() {

			@Override
			public void item(int position) {
				Intent intent = new Intent(RingActivity.this,MusicService.class);
				intent.putExtra("operation", "stop");
				startService(intent);
				// Dialog rows 0, 1 and 2 map to the ringtone, notification and alarm types, and
				// row 3 deletes. Any other position only closes the dialog.
				if (position == 0) {
					try {
						setRings(new File(s), s.substring(s.lastIndexOf(".") + 1),RingtoneManager.TYPE_RINGTONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (position == 1) {
					try {
						setRings(new File(s), s.substring(s.lastIndexOf(".") + 1),RingtoneManager.TYPE_NOTIFICATION);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (position == 2) {
					try {
						setRings(new File(s), s.substring(s.lastIndexOf(".") + 1),RingtoneManager.TYPE_ALARM);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (position == 3) {
					try {
						File f = new File(list.get(item).getUri());
						f.delete();
						// item stays valid because the list is changed only here and the dialog
						// closes right after.
						list.remove(item);
						adapter.notifyDataSetChanged();
						
						// Announces external storage as mounted so the media scanner rescans it
						// after the deletion.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
						showMsg("删除成功！");
					} catch (Exception e) {
						
					}
				}
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setRings(File file, String s, int type) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		// The MIME type comes from the extension alone: "mp3" gives "audio/mp3".
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/" + s);
		// The title is the name without its extension: "canon.mp3" gives "canon". A name with no
		// dot makes substring throw, and the catch in getSelect logs it.
		values.put(MediaStore.MediaColumns.TITLE, file.getName().substring(0,
				file.getName().lastIndexOf(".")));

		// Exactly one of the three type flags is true, the one matching type, and IS_MUSIC is
		// always false.
		if (RingtoneManager.TYPE_RINGTONE == type) {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		} else {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		}
		if (RingtoneManager.TYPE_NOTIFICATION == type) {
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		} else {
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		}
		if (RingtoneManager.TYPE_ALARM == type) {
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
		} else {
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
		}
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media .getContentUriForPath(file.getAbsolutePath());
		
		// 判断铃声是否已经存在于数据库，否则系统会重复建立该铃声
		boolean isExist = false;
		String id = null;
		// Scans every row for this path, reading column 0 as the id and column 1 as the stored
		// path. The loop stops at the first match.
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		while (c.moveToNext()) {
			if (c.getString(1).equals(file.getAbsolutePath())) {
				id = c.getString(0);
				isExist = true;
				break;
			}
		}
		c.close();
		Uri newUri = null;
		// An existing row is addressed by appending its id to the table URI, so id "42" gives
		// "<table uri>/42". values is written only on insert, so an existing row keeps its earlier
		// flags.
		if (isExist) {
			newUri = Uri.parse(uri.toString() + "/" + id);
		} else {
			newUri = getContentResolver().insert(uri, values);
		}
		RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
		showMsg("设置成功");
	}
}
