/*
 * Contract for the album screen: show album data or an empty view, refresh, hand back the current
 * and selected photos, and report upload success or a failure code.
 */
package mzh.plantcamera.ui.View;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.entity.PlantAlbumViewData;

/**
 * 用于相机相册编辑功能
 */
public interface PlantAlbumView {

  void showAlbum(PlantAlbumViewData plantAlbumViewData);

  void refreshAlbum();

  PhotoInfo getCurrentPhotoInfo();

  List<PhotoInfo> getSelectedPhotoInfos();

  void showNothing();
    // 上传时候的view 方法
    void showUpLoadSuccess();
    void showUpLoadFail(int code);
}
