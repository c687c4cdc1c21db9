package mzh.plantcamera.Presenter;

/**
 * Description：控制编辑拍完照的图片的presenter，主要负责保存用户添加的信息
 */
public interface EditPhotoPresenter {
    /**
     * 保存已经编辑好的图片信息
     */
    void saveEditInfo();
}
