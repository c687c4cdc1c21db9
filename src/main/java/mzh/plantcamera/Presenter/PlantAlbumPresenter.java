package mzh.plantcamera.Presenter;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * Album presenter: scans the stored photo records, deletes one or several, and uploads the current
 * or selected photos.
 */
public interface PlantAlbumPresenter {
    /**
     * 开始扫描整个数据库中保存的图片信息，并在回调中根据扫描结果显示相应的信息
     */
    void startScanAlbum();

    /**
     * 删除指定项的图片信息
     * @param info 要删除的图片项
     */
    void deletePhoto(PhotoInfo info);

    /**
     * 删除指定项的图片信息
     * @param infos 要删除的图片信息组
     */
    void deletePhotos(List<PhotoInfo> infos);

    /**
     * 上传指定的单张图片
     */
    void upLoadPhoto();

    /**
     * 上传显示的图片，或者选中的图片
     */
    void upLoadPhotos();
}
