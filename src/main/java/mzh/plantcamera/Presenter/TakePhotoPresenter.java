package mzh.plantcamera.Presenter;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * Description：拍照界面业务层接口，主要负责定义对拍照界面需要用到的数据所执行的方法
 */
public interface TakePhotoPresenter {


    /**
     * 获取当前图片所用到的数据信息
     */
    void getPhotoInfo();

    /**
     * 预备相机，该部分时间可能耗时较长
     */
    void prepareCamera();

    /**
     * 开启相机界面
     */
    void startTakePhoto();
    /**
     * 重新开启一个新的相机界面
     */
    void restartTakePhoto();
    /**
     * 销毁相关任务
     */
    void destroy();
    /**
     * 获取当前的图片信息数据
     * @return
     */
    PhotoInfo getCurPhotoInfo();

    /**
     * 恢复相机信息
     * @param photoInfo
     */
    void restoreCamera(PhotoInfo photoInfo);

    /**
     *
     * 照片返回时检查是否存在
     * @param currentPhotoPath 要检查的文件路径
     */
    boolean checkFile(String currentPhotoPath);

    /**
     * 给相册添加刚拍摄的图片
     */
    void galleryAddPic();
}
