/*
 * Hosts the plant album: one container shows either a photo grid or an empty placeholder, swapped
 * through showAlbum and showNothing. onCreate creates PlantAlbumPresenterImpl with this activity
 * and starts an album scan, while createFragment supplies the placeholder. Fragments request
 * deletions through onClickDelete, which records the photos and the caller's Handler before asking
 * the presenter, so that a later refreshAlbum can message that Handler. The database helper is
 * released when the activity is destroyed.
 */
package mzh.plantcamera.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.Presenter.OnMenuClickListener;
import mzh.plantcamera.Presenter.PlantAlbumPresenter;
import mzh.plantcamera.Presenter.impl.PlantAlbumPresenterImpl;
import mzh.plantcamera.R;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.PlantAlbumView;
import mzh.plantcamera.ui.View.entity.PlantAlbumViewData;
import mzh.plantcamera.ui.activity.base.SingleFragmentActivity;
import mzh.plantcamera.ui.fragment.PlantAlbumGridFragmentNormal;
import mzh.plantcamera.ui.fragment.PlantAlbumNothingFragment;

/**
 * 相片编辑 目前为相册Activity
 */
public class AlbumEditActivity extends SingleFragmentActivity implements  PlantAlbumView, OnMenuClickListener {
    public static final String TAG = "AlbumEditActivity";
    /**
     * Handler of the last onClickDelete caller; refreshAlbum posts to it, so it stays null until a
     * delete has been requested.
     */
    private Handler mhandler;
    private PhotoInfo photoInfo;
    private PlantAlbumPresenter plantAlbumPresenter;
    private PlantAlbumNothingFragment plantAlbumNothingFragment;
    /**
     * Starts empty and is replaced by reference, not copied, by the list form of onClickDelete.
     */
    private List<PhotoInfo> selectedPhotoInfos = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plantAlbumPresenter = new PlantAlbumPresenterImpl(this, this);
        plantAlbumPresenter.startScanAlbum();
    }

    @Override
    protected Fragment createFragment() {
        // Kept in a field, though showNothing checks the container by fragment type rather than by
        // this reference.
        plantAlbumNothingFragment = PlantAlbumNothingFragment.newInstance();
        return plantAlbumNothingFragment;
    }

    @Override
    public void showAlbum(PlantAlbumViewData plantAlbumViewData) {
        // Each call builds a new grid fragment from the photo list and replaces whatever the
        // container holds.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.id_fragment_container,
                PlantAlbumGridFragmentNormal.newInstance(plantAlbumViewData.getPhotoInfoList()));
        fragmentTransaction.commit();
    }

    @Override
    public void refreshAlbum(){
        // 通知删除时传入的handler刷新相册
        Message message=new Message();
        // The message carries only what = 10003 and no data; mhandler must have been set by
        // onClickDelete beforehand.
        message.what= 10003;
        mhandler.sendMessage(message);
    }


    @Override
    public PhotoInfo getCurrentPhotoInfo() {
        return photoInfo;
    }

    @Override
    public List<PhotoInfo> getSelectedPhotoInfos() {
        return selectedPhotoInfos;
    }

    @Override
    public void showNothing() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Skips the replace when the placeholder is already shown, so repeated calls do not
        // rebuild it.
        if (!(fragmentManager.findFragmentById(R.id.id_fragment_container) instanceof PlantAlbumNothingFragment)) {
//        fragmentcontainer是layout控件id
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.id_fragment_container, PlantAlbumNothingFragment.newInstance());
                fragmentTransaction.commit();
        }

    }

    @Override
    public void onClickDelete(PhotoInfo photoInfo, Handler mhandler) {
        // Stored before calling the presenter so getCurrentPhotoInfo returns this photo while the
        // delete runs.
        this.photoInfo = photoInfo;
        this.mhandler=mhandler;
        plantAlbumPresenter.deletePhoto(photoInfo);
    }

    @Override
    public void onClickDelete(List<PhotoInfo> selectedPhotoInfos, Handler mhandler) {
        this.selectedPhotoInfos = selectedPhotoInfos;
        this.mhandler=mhandler;
        plantAlbumPresenter.deletePhotos(selectedPhotoInfos);
    }

    @Override
    public void showUpLoadFail(int code) {

    }

    @Override
    public void showUpLoadSuccess(){

    }

    @Override
    public void onClickUpLoad(PhotoInfo photoInfo, Handler mhandler) {
    }

    @Override
    public void onClickUpLoad(List<PhotoInfo> photoInfo, Handler handler) {

    }


@Override
public void onBackPressed() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
    // A fragment implementing KeyBackCallbacks takes over the back press entirely, and the
    // activity's default back handling is skipped.
    if (fragment instanceof KeyBackCallbacks) {
        ((KeyBackCallbacks) fragment).onBackPressedCallback();
    }else{
        super.onBackPressed();
    }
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PlantDbHelper instance when this screen is destroyed.
        PlantDbHelper.getInstance().release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
