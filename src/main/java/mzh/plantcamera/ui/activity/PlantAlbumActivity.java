/*
 * Shows the plant album in SingleFragmentActivity's container. It starts with an empty-state
 * fragment, asks PlantAlbumPresenter to scan, and swaps in a grid fragment or the empty one as the
 * presenter calls showAlbum or showNothing. Fragment menu clicks arrive through
 * OnMenuClickListener with a photo or selection and a Handler; both are stored before the
 * presenter is asked to delete or upload. Refresh and upload outcomes go back as messages on that
 * stored Handler.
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
import mzh.plantcamera.ui.fragment.PlantAlbumGridFragment;
import mzh.plantcamera.ui.fragment.PlantAlbumNothingFragment;

public class PlantAlbumActivity extends SingleFragmentActivity implements
		PlantAlbumView, OnMenuClickListener {

	public static final String TAG = "PlantAlbumActivity";
	private PlantAlbumPresenter plantAlbumPresenter;
	private PlantAlbumNothingFragment plantAlbumNothingFragment;
	private PhotoInfo photoInfo;
	private List<PhotoInfo> selectedPhotoInfos = new ArrayList<>();
	/**
	 * Set by each onClick* method. refreshAlbum and both upload outcome methods post to it, so one
	 * of those clicks must come first.
	 */
	private Handler mhandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plantAlbumPresenter = new PlantAlbumPresenterImpl(this, this);
		plantAlbumPresenter.startScanAlbum();
	}
	@Override
	protected Fragment createFragment() {
		plantAlbumNothingFragment = PlantAlbumNothingFragment.newInstance();
		return plantAlbumNothingFragment;
	}

	@Override
	public void showAlbum(PlantAlbumViewData plantAlbumViewData) {
		FragmentManager mfragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mfragmentManager
				.beginTransaction();
		// replace discards whatever is in the container, whether the empty view or an earlier
		// grid, and builds a new grid from the photo list each time.
		fragmentTransaction.replace(
				R.id.id_fragment_container,
				PlantAlbumGridFragment.newInstance(plantAlbumViewData
						.getPhotoInfoList()));
		fragmentTransaction.commit();

	}

	@Override
	public void refreshAlbum() {
		Message msg = new Message();
		// 10003 is the what value the receiving Handler gets for a refresh.
		msg.what = 10003;
		mhandler.sendMessage(msg);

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
		FragmentManager mfragmentManager = getSupportFragmentManager();
		Fragment fragment = mfragmentManager
				.findFragmentById(R.id.id_fragment_container);
		// The empty view is already showing, so no transaction runs and repeated calls do not
		// rebuild it.
		if (fragment instanceof PlantAlbumNothingFragment) {

		} else {
			FragmentTransaction fragmentTransaction = mfragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.id_fragment_container,
					PlantAlbumNothingFragment.newInstance());
			fragmentTransaction.commit();
		}
	}

	@Override
	public void showUpLoadSuccess() {
		Message msg = new Message();
		// Success is sent as 50001, while failures send their errorCode as what, so the Handler
		// separates outcomes by code alone.
		msg.what = 50001;
		mhandler.sendMessage(msg);
	}

	@Override
	public void showUpLoadFail(int errorCode) {
		Message msg = new Message();
		msg.what = errorCode;
		mhandler.sendMessage(msg);
	}

	@Override
	public void onClickDelete(PhotoInfo photoInfo, Handler mhandler) {
		this.photoInfo = photoInfo;
		this.mhandler = mhandler;
		plantAlbumPresenter.deletePhoto(photoInfo);
	}

	@Override
	public void onClickDelete(List<PhotoInfo> photoInfos,
			Handler mhandler) {
		// The caller's list is kept as given and replaces the initial empty list returned by
		// getSelectedPhotoInfos.
		this.selectedPhotoInfos = photoInfos;
		this.mhandler = mhandler;
		plantAlbumPresenter.deletePhotos(selectedPhotoInfos);
		
	}

	@Override
	public void onClickUpLoad(PhotoInfo photoInfo, Handler mhandler) {
		this.photoInfo = photoInfo;
		this.mhandler = mhandler;
		// upLoadPhoto takes no argument, so the photo stored above can only be reached through
		// getCurrentPhotoInfo.
		plantAlbumPresenter.upLoadPhoto();
	}

	@Override
	public void onClickUpLoad(List<PhotoInfo> photoInfos,
			Handler mhandler) {
		this.selectedPhotoInfos = photoInfos;
		this.mhandler = mhandler;
		// Likewise, the selection for a batch upload is reached only through
		// getSelectedPhotoInfos.
		plantAlbumPresenter.upLoadPhotos();
		
	}

	@Override
	public void onBackPressed() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(
				R.id.id_fragment_container);
		// A fragment implementing KeyBackCallbacks handles the back key itself, and the activity
		// is not closed.
		if (currentFragment instanceof KeyBackCallbacks) {
			((KeyBackCallbacks) currentFragment).onBackPressedCallback();
		} else {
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
		// Released after super.onDestroy. The helper is a shared singleton, which StartView also
		// releases before opening MainActivity.
		PlantDbHelper.getInstance().release();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
