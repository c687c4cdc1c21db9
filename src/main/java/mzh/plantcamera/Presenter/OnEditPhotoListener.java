package mzh.plantcamera.Presenter;

/**
 * Description：保存用户编辑信息生命周期接口
 */
public interface OnEditPhotoListener {
    /**
     * 保存信息成功
     */
    void onEditSuccess();
}
