/*
 * Hosts the camera screen: a sliding left menu around a take-photo button. TakePhotoPresenter does
 * the camera work and calls back through the TakePhotoView methods to show or hide the loading
 * dialog, enable or disable the button, report errors and start the capture or edit activities. A
 * successful capture result (request 10001) is added to the gallery and then passed to
 * getPhotoInfo. An edit result (10002), whether accepted or cancelled, prepares the camera again.
 * The current PhotoInfo is saved under "curPhotoPath" and reused in onCreate if its file still
 * exists.
 */
package mzh.plantcamera.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import mzh.plantcamera.Presenter.TakePhotoPresenter;
import mzh.plantcamera.Presenter.impl.TakePhotoPresentImpl;
import mzh.plantcamera.R;
import mzh.plantcamera.imageloader.ImageLoaderFactory;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.TakePhotoView;
import mzh.plantcamera.ui.fragment.LeftMenuFragment;
import mzh.plantcamera.util.regular.GPSUtils;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.regular.ScreenUtils;
import mzh.plantcamera.util.regular.ToastUtils;

@SuppressWarnings("deprecation")
public class MainActivity extends SlidingFragmentActivity implements TakePhotoView{
	
    private static final String TAG = "MainActivity";

    /**
     * Assigned by ButterKnife.bind in onCreate; package-private rather than private because the
     * binder writes these fields directly.
     */
    @Bind(R.id.btn_takephoto)
    Button btnTakephoto;
    @Bind(R.id.btn_slidingmenu)
    Button btnSlidingmenu;

    /**
     * Created in onCreate and destroyed in onDestroy; every button press and activity result is
     * routed through it.
     */
    private TakePhotoPresenter takePhotoPresenter;
    // Loading dialog
    private Dialog loadingDialog;

    private ImageLoaderWrapper imageLoaderWrappertest;
    
    /**
     * Static, so the remaining prompt count survives activity recreation. Starting at 3, onResume
     * opens the location settings at most three times while the class stays loaded.
     */
    public static int GPS_FLAG = 3;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_main);
        // The layout must be set before binding, because ButterKnife finds the buttons in the
        // content view.
        ButterKnife.bind(this);


        initialMenu();

        loadingDialog = new Dialog(this);
        loadingDialog.setTitle("正在获取信息...");

        // The activity fills both arguments; as a TakePhotoView it receives the presenter's
        // callbacks.
        takePhotoPresenter = new TakePhotoPresentImpl(this, this);
          
        LogUtils.w("test problem", "------------------------");
        LogUtils.w("test problem", "\r\n");
        LogUtils.w("test problem", "oncreate");
         
        LogUtils.w("test problem", "the oncreate is the " + String.valueOf(++flag) + " time");
         
        
        imageLoaderWrappertest = ImageLoaderFactory.getLoader();
                
        // On recreation the saved PhotoInfo is reused only if its file is still on disk.
        // Otherwise, and on a fresh start, the presenter prepares a new camera.
        if (savedInstanceState!=null) {
        	LogUtils.w("test problem", "oncreate savedInstanceState is " + (savedInstanceState.isEmpty()?"empty":"not empty"));
        	
            // The key must match the one written in onSaveInstanceState; a missing key yields
            // null, which falls through to prepareCamera.
            PhotoInfo photoInfo = savedInstanceState.getParcelable("curPhotoPath");
           if(photoInfo!=null
                   && takePhotoPresenter.checkFile(photoInfo.getPhotoPath())){
               takePhotoPresenter.restoreCamera(photoInfo);
               LogUtils.e("test problem", "activity restart ! the file " + photoInfo.getPhotoPath() + " is exist,restore test");
           }
            else {
               takePhotoPresenter.prepareCamera();
               LogUtils.e("test problem", "activity restart ! the curPhotoInfo is "+(photoInfo==null?"null":"not null,but  the file is not exist,prepare again"));
            }      
        }
        else {   
             LogUtils.w("test problem", "mainactivity instance is  "+this.toString());
             takePhotoPresenter.prepareCamera();
         }
        
    }


    /**
     * Puts LeftMenuFragment into the behind view and lets the menu be dragged open only from the
     * screen edge. On a 1080-pixel-wide screen the width is 1080*5/6 = 900 pixels; multiplying
     * before dividing keeps integer precision.
     */
    private void initialMenu() {
        LeftMenuFragment leftFragment = new LeftMenuFragment();
        // The behind layout must be set before the transaction so that id_frame_leftmenu exists as
        // the replace target.
        setBehindContentView(R.layout.frame_leftmenu);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_frame_leftmenu, leftFragment).commit();

        SlidingMenu slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        slidingMenu.setBehindWidth(ScreenUtils.getScreenWidth(this)*5/6);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting runs showMenu on a later pass of the main thread's message queue, after creation
        // has finished, so the menu opens with animation once the screen is up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showMenu(true);
            }
        });

    }



    /**
     * Shared by both buttons. toggle closes the menu when it is open and opens it when it is
     * closed.
     */
    @OnClick({R.id.btn_takephoto,R.id.btn_slidingmenu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takephoto:
                takePhotoPresenter.startTakePhoto();
                break;
            case R.id.btn_slidingmenu:
                toggle();
                break;
        }
    }

    /**
     * The request codes match toTakePhotoActivity (10001) and toEditPhotoActivity (10002); any
     * other code is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("test problem", "requestCode is " + String.valueOf(requestCode));
        LogUtils.d("test problem", "resultCode is " + String.valueOf(resultCode));
        LogUtils.d("test problem", "intent data is " + data);
        switch (requestCode) {
            case 10001:
                if(resultCode == Activity.RESULT_OK){
                    LogUtils.e("test problem", "success take photo,the path is " + takePhotoPresenter.getCurPhotoInfo().getPhotoPath());
                    // save photo info to mediastore
                    takePhotoPresenter.galleryAddPic();
                    // Called only after galleryAddPic, so the photo is registered in the media
                    // store before its info is requested.
                    takePhotoPresenter.getPhotoInfo();
                }
                else if(resultCode == Activity.RESULT_CANCELED){
                    LogUtils.e("test problem", "cancel take photo, the path now is " + takePhotoPresenter.getCurPhotoInfo().getPhotoPath());
                }
                else {
                    LogUtils.e("test problem", "sth wrong : " + String.valueOf(resultCode));
                }
                break;
            // Saved or cancelled, the edit ends with a fresh prepareCamera so the next photo can
            // be taken; any other result code leaves the camera as it is.
            case 10002:
                if(resultCode == Activity.RESULT_OK){
                    LogUtils.e("test problem", "success edit photo,prepare a new camera");
                    takePhotoPresenter.prepareCamera();
                }
                else if(resultCode == Activity.RESULT_CANCELED){
                    LogUtils.e("test problem", "cancel edit photo,prepare a new camera");
                    takePhotoPresenter.prepareCamera();
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void toEditPhotoActivity(PhotoInfo photoInfo) {
        Intent intent = new Intent(this, EditEditPhotoActivity.class);
        // The PhotoInfo travels as the "photoinfo" extra; the edit screen's result comes back to
        // onActivityResult with code 10002.
        intent.putExtra("photoinfo",photoInfo);
        startActivityForResult(intent,10002);
    }

    @Override
    public void toTakePhotoActivity(Intent intent) {
        // A null intent from the presenter starts nothing, so no 10001 result will arrive.
        if(intent!=null) {
            startActivityForResult(intent, 10001);
        }
    }


    @Override
    public void showFailedError(String e) {
       LogUtils.d(TAG, e);
       ToastUtils.showShort(this, e);
    }


    @Override
    public void enableCamera() {
        btnTakephoto.setEnabled(true);
    }

    @Override
    public void disableCamera() {
        btnTakephoto.setEnabled(false);
    }

    
    @Override
    protected void onDestroy() {
        LogUtils.w("test problem",  "onDestroy");
        // The dialog is dismissed and the presenter destroyed before super.onDestroy, while the
        // activity is still intact.
        loadingDialog.dismiss();
        takePhotoPresenter.destroy();
        super.onDestroy();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.w("test problem", "onResume");
        // Prompts only while GPS is off and GPS_FLAG is above zero. Each prompt decrements the
        // flag, so returning from the settings screen with GPS still off prompts at 3, 2 and 1,
        // then never again.
        if (!GPSUtils.isOPen(this)&&(GPS_FLAG>0)) {
            ToastUtils.showShort(this,
                    "GPS未开启,请开启GPS！");
            GPSUtils.openSettings(this);
            GPS_FLAG--;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.w("test problem", "onStart");
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.w("test problem", "onRestoreInstanceState");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.w("test problem", "onRestart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.w("test problem", "onNewIntent");
    }

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.w("test problem", "onConfigurationChanged");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.w("test problem", "onSaveInstanceState");
        
         if(outState!=null)
         {
             // Written under the key that onCreate reads back when the activity is recreated.
             outState.putParcelable("curPhotoPath", takePhotoPresenter.getCurPhotoInfo());
             LogUtils.w("test problem", "onSaveInstanceState outState is " + (outState.isEmpty()?"empty":"not empty"));
         }

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.w("test problem", "onStop");
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.w("test problem", "finish");
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.w("test problem", "onPause");
    }
    
  
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
     
        return super.dispatchTouchEvent(event);
    }
    /**
     * Per-instance counter that onCreate increments and logs.
     */
    int  flag = 0;
    

}
