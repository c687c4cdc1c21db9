package mzh.plantcamera.Presenter;

import mzh.plantcamera.model.entity.Location;
import mzh.plantcamera.model.entity.Weather;

/**
 * Description：取得数据后的事件回掉以及错误信息定义
 */
public interface OnTakePhotoListener {
    /**
     * 获取位置出错
     */
    int ERROR_LOCATION = -1;
    /**
     * 获取天气出错
     */
    int ERROR_WEATHER = -2;
    /**
     * 准备相机出错
     */
    int ERROR_CAMERA = -3;

    /**
     * 获取地址信息成功回调
     * @param location
     */
    void onSuccess(Location location);

    /**
     * 获取天气信息成功回调
     * @param weather
     */
    void onSuccess(Weather weather);

    /**
     * 相机准备完成
     * @param path 准备好的文件地址
     */
    void onSuccess(String path);

    /**
     * 出错回调
     * @param errorCode 错误码
     */
    void onError(int errorCode);
}
