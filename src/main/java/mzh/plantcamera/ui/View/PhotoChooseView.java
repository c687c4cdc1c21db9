/*
 * Callbacks for a photo picker: select or clear a whole list, and update the selection count as
 * one photo changes.
 */
package mzh.plantcamera.ui.View;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;

public interface PhotoChooseView {
    void selecteAll(List<PhotoInfo> photoInfos);

    void unSelectAll(List<PhotoInfo> photoInfos);

    void refreshSelectedCounter(PhotoInfo photoInfo, boolean isSelected);
}
