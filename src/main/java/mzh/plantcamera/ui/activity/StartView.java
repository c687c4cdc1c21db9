/*
 * Splash screen that decides how the app starts. A "flag" boolean in the "plantcamera" preferences
 * marks the first launch. On that launch, if a PlantCamera folder exists on external storage, the
 * user is asked whether to restore, and restoring runs BackupAndRestoreTask behind a progress
 * dialog. Later launches open MainActivity after WAIT milliseconds. Every route to MainActivity
 * goes through startMainActivity, which releases the database helper and finishes this screen.
 */
package mzh.plantcamera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

import java.io.File;

import mzh.plantcamera.R;
import mzh.plantcamera.model.database.BackupAndRestoreTask;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.regular.ToastUtils;

public class StartView extends Activity{
	boolean plantcamera_first;
	int plantcamera_needbackup;
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPrefrences;
	/**
	 * Delay in milliseconds before MainActivity opens on later launches; 2000 gives two seconds of
	 * splash.
	 */
	private int WAIT = 2000;
	private ProgressDialog dialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startview);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		sharedPrefrences = this.getSharedPreferences("plantcamera", MODE_PRIVATE);
		// Defaults to true, so a missing preference counts as a first launch. It is cleared right
		// after loadResources returns, before the user answers any restore dialog.
		plantcamera_first = sharedPrefrences.getBoolean("flag", true);
		LogUtils.v("plantcamera", "this is "+ (plantcamera_first?"first open":"not first open"));
		if (plantcamera_first) {
			loadResources();// 导入必备资源
			editor = sharedPrefrences.edit();
			editor.putBoolean("flag", false);
			// commit writes synchronously, so the flag is stored before onCreate returns.
			editor.commit();
		}
		else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startMainActivity();
				}
			}, WAIT);
		}

	}

	public void loadResources() {
		if (checkRestorable()){
			// Opens the database through the shared helper before asking; startMainActivity
			// releases it on every path.
			PlantDbHelper.getInstance().getWritableDatabase();
			showRestoreDialog("发现有备份数据可以还原，是否还原?","restroeDatabase");
		}
		else {
			startMainActivity();
		}

	}

	private boolean checkRestorable(){
		// Only the folder's existence is checked, not its contents, so an empty PlantCamera folder
		// still brings up the dialog.
		File root = new File(Environment.getExternalStorageDirectory(), "PlantCamera");
		if(root.exists()){
			return true;
		}
		else {
			return false;
		}
	}
	private void showRestoreDialog(String text,final String tag) {

		// Not cancelable, so one of the two buttons must be chosen; both end in startMainActivity,
		// either directly or after the restore task.
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(text)
				.setPositiveButton("还原数据", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						restoreData();
					}
				}).setNegativeButton("不需要", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				startMainActivity();
			}
		}).show();

	}

	/**
	 * finish removes the splash from the back stack, so pressing Back in MainActivity does not
	 * return here.
	 */
	private void startMainActivity(){
		//关闭数据库连接
		PlantDbHelper.getInstance().release();
		startActivity(new Intent(StartView.this,
				MainActivity.class));
		finish();
	}

	private void restoreData(){
		// The progress dialog is created once; both task callbacks dismiss it before leaving for
		// MainActivity.
		if(dialog==null) {
			dialog = ProgressDialog.show(this, "提示", "正在恢复中...", false, false);
		}
		BackupAndRestoreTask restore = new BackupAndRestoreTask(StartView.this, new BackupAndRestoreTask.BackupAndRestoreListener() {
			public void onTaskSuccess() {
				LogUtils.w("restore", "ok");
				ToastUtils.showShort(StartView.this, "数据恢复成功");
				dialog.dismiss();
				startMainActivity();
			}

			public void onTaskFail() {
				LogUtils.w("restore", "fail");
				ToastUtils.showShort(StartView.this, "数据恢复失败");
				dialog.dismiss();
				startMainActivity();
			}
		});
		// The task runs asynchronously; this screen stays up until the listener reports success or
		// failure.
		restore.execute("restroeDatabase");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}


}
