package mzh.plantcamera.Presenter;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * Description：处理上传数据的presenter
 */
public interface UploadPresenter {
    /**
     * 上传数据的方法
     * @param info 上传的数据
     */
    void upload(PhotoInfo info);
}
