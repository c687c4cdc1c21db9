/*
 * Declares how a photo file is prepared, with the outcome sent to a take-photo listener, and how
 * the camera Intent is obtained.
 */
package mzh.plantcamera.model;

import android.content.Intent;

import mzh.plantcamera.Presenter.OnTakePhotoListener;

public interface CameraModel {
    void preparePhotoFile(OnTakePhotoListener listener);

    Intent getCameraIntent();
}
