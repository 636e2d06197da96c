/*
 * Acts as the start screen. It records the active network type in Config.CONNECT_TYPE, copies four
 * bundled ringtones into Config.SAVEPATH on first launch, and stores the subscriber ID in
 * Config.IMSI. It then either shows an exit dialog, when there is no network and the stored count
 * is 20 or less, or waits two seconds on a background task and opens HomeActivity. Config is
 * static state that other screens read, so these values are set before HomeActivity starts.
 */
package com.wu.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;
import com.wu.newringdroid.R;
import com.wu.util.Config;
import com.wu.view.ExitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Loading extends Activity {
	private SharedPreferences sp;
	private boolean isFirst = true;
	private static final int SUCCESS = 1;
	private String[] res = { "bubbly.mp3", "canon.mp3", "classic.mp3",
			"message.mp3" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		try {
			ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
			if(netWorkInfo != null && netWorkInfo.isAvailable()){
				//有网络，则判断网络类型
				if(netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")&&netWorkInfo.getExtraInfo().equals("cmwap")){
					Config.CONNECT_TYPE = "cmwap";
				}else if(netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")&&netWorkInfo.getExtraInfo().equals("cmnet")){
					Config.CONNECT_TYPE = "cmnet";
				}else if(netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")&&netWorkInfo.getExtraInfo().equals("3gwap")){
					Config.CONNECT_TYPE = "3gwap";
				}else if(netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")&&netWorkInfo.getExtraInfo().equalsIgnoreCase("3gnet")){
					Config.CONNECT_TYPE = "3gnet";
				}else if(netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")&&netWorkInfo.getExtraInfo().equalsIgnoreCase("#777")){
					Config.CONNECT_TYPE = "#777";
				}else if(netWorkInfo.getTypeName().equalsIgnoreCase("WIFI")){
					Config.CONNECT_TYPE = "wifi";
				}else{
					Config.CONNECT_TYPE=netWorkInfo.getExtraInfo() != null ? netWorkInfo.getExtraInfo():"other"; 
				}
			}else{
				//无网络
				Config.CONNECT_TYPE = null;
			}
		} catch (Exception e) {
			// If any step above throws, for example when a mobile connection has null extra info,
			// the network still counts as present with type "other".
			Config.CONNECT_TYPE = "other";
			e.printStackTrace();
			
		}
		Config.FIRSTLOADING= true;
		sp = getSharedPreferences("Rings", MODE_PRIVATE);
		// The flag is read and written under the key "isirst", so both places must use that
		// spelling or the ringtones are copied on every launch.
		isFirst = sp.getBoolean("isirst", true);
		if (isFirst) {
			// Each copy overwrites its target file, so repeating the copy only rewrites the same
			// four files.
			new Thread() {
				@Override
				public void run() {
					copyResToSdcard(Config.SAVEPATH, res[0], R.raw.bubbly);
					copyResToSdcard(Config.SAVEPATH, res[1], R.raw.canon);
					copyResToSdcard(Config.SAVEPATH, res[2], R.raw.classic);
					copyResToSdcard(Config.SAVEPATH, res[3], R.raw.message);
				};
			}.start();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isirst", false);
			editor.commit();
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A null ID, or one shorter than 9 characters, is replaced by a fixed 16-digit value, so
		// Config.IMSI is never null after this block.
		Config.IMSI = telephonyManager.getSubscriberId();
		if(Config.IMSI == null){
			Config.IMSI = "1651616165165161";
		}else if(Config.IMSI.length()<9){
			Config.IMSI = "1651616165165161";
		}
		
		boolean isSDEnable = false;
		sp = getSharedPreferences("Rings", MODE_PRIVATE);
		// A count above 20 under "mykey" lets the app start with no network: 21 passes and 20 does
		// not.
		int downloadNum = sp.getInt("mykey", 0);
		if(downloadNum>20){
			isSDEnable = true;
		}
		
		//当网络不可用时，弹窗提示退出
		if(Config.CONNECT_TYPE == null && !isSDEnable){
			final ExitDialog dialog = new ExitDialog(Loading.this, R.style.dialog_style, R.layout.exit_dialog);
			dialog.setOnDialogListener(new ExitDialog.OnDialogListener() {
				@Override
				public void DialogOk() {
					dialog.dismiss();
					Loading.this.finish();
				}
				@Override
				public void DialogCancel() {
					dialog.dismiss();
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else{
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return loadingCache();
				}
	
				// Runs on the main thread and finishes this screen after starting HomeActivity, so
				// back does not return here.
				protected void onPostExecute(Integer result) {
					Intent intent = new Intent();
					intent.setClass(Loading.this, HomeActivity.class);
					startActivity(intent);
					Loading.this.finish();
					Loading.this.overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);
				};
			}.execute();
		}
		
	}

	/**
	 * Writes raw resource res to the file dir/mp3 and overwrites any existing file. The directory
	 * check uses Config.SAVEPATH rather than dir, so the two must match. Any I/O failure is only
	 * logged, and the streams stay open if an exception is thrown.
	 */
	public void copyResToSdcard(String dir, String mp3, int res) {

		File saveDir = new File(Config.SAVEPATH);
		if(!saveDir.exists()){
			new File(Config.SAVEPATH).mkdirs();
		}
		File file;
		try {
			file = new File(dir, mp3);
			if (!file.exists()) {
				file.createNewFile();
			}

			InputStream is = getResources().openRawResource(res);
			FileOutputStream fos = new FileOutputStream(file);

			byte[] buffer = new byte[8 * 1024];

			int count = 0;
			// read returns -1 at the end of the resource, which ends the loop. Each pass writes
			// only the bytes actually read.
			while ((count = is.read(buffer)) > 0) {

				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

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
	

	/**
	 * Always returns SUCCESS without doing any work, so the background task amounts to the
	 * two-second wait.
	 */
	private int loadingCache() {

		return SUCCESS;
	}

}
