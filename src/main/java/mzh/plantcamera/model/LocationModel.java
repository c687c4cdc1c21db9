/*
 * Declares a location lookup reported to a take-photo listener, plus a destroy call to end it.
 */
package mzh.plantcamera.model;

import mzh.plantcamera.Presenter.OnTakePhotoListener;

public interface LocationModel {
    void getLocationInfo(OnTakePhotoListener listener);

    void destroy();
}
