/*
 * Contract for the capture screen: show errors and loading, enable or disable the camera, and open
 * the capture or edit screens.
 */
package mzh.plantcamera.ui.View;

import android.content.Intent;

import mzh.plantcamera.model.entity.PhotoInfo;

public interface TakePhotoView {

  void showFailedError(String message);

  void toEditPhotoActivity(PhotoInfo photoInfo);

  void showLoading();

  void hideLoading();

  void toTakePhotoActivity(Intent intent);

  void disableCamera();

  void enableCamera();
}
