/*
 * Contract for the photo editing screen: it supplies the edited PhotoInfo and reports a successful
 * save.
 */
package mzh.plantcamera.ui.View;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * 编辑照片界面
 */
public interface EditPhotoView {

    PhotoInfo getPhotoInfo();

    void showSaveSuccess();
}
