/*
 * Runs the take-photo screen as a chain of callbacks that all fill one shared PhotoInfo held by
 * the photo info model. prepareCamera starts a fresh PhotoInfo and asks the camera model for a
 * file; onSuccess(String) stores its path and enables the camera, after which startTakePhoto can
 * launch the camera intent. When the photo comes back, getPhotoInfo checks the file, stamps user
 * and time, and requests the location. onSuccess(Location) then requests the weather, and
 * onSuccess(Weather) opens the editor with the completed info. Failures at any step arrive in
 * onError by code.
 */
package mzh.plantcamera.Presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import mzh.plantcamera.Presenter.OnTakePhotoListener;
import mzh.plantcamera.Presenter.TakePhotoPresenter;
import mzh.plantcamera.model.CameraModel;
import mzh.plantcamera.model.LocationModel;
import mzh.plantcamera.model.PhotoInfoModel;
import mzh.plantcamera.model.WeatherModel;
import mzh.plantcamera.model.entity.Location;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.entity.Weather;
import mzh.plantcamera.model.impl.CameraModelImpl;
import mzh.plantcamera.model.impl.LocataionModelImpl;
import mzh.plantcamera.model.impl.PhotoInfoModelImpl;
import mzh.plantcamera.model.impl.WeatherModelImpl;
import mzh.plantcamera.ui.View.TakePhotoView;
import mzh.plantcamera.util.regular.LogUtils;

/**
 * Description：
 *  拍照界面presenter的接口实现
 */
public class TakePhotoPresentImpl implements TakePhotoPresenter, OnTakePhotoListener {
    /**
     * Used for the user stamp, the gallery broadcast and building the location and camera models.
     */
    private Context context;
    private TakePhotoView takePhotoView;
    private WeatherModel weatherModel;
    private LocationModel locationModel;
    private CameraModel cameraModel;
    private PhotoInfoModel photoInfoModel;

    /**
     *
     * @param context 用户定位的context
     * @param takePhotoView 调用拍照的View
     */
    public TakePhotoPresentImpl(Context context, TakePhotoView takePhotoView) {
        this.takePhotoView = takePhotoView;

        this.context = context;
        weatherModel = new WeatherModelImpl();
        locationModel = new LocataionModelImpl(context);
        cameraModel =new CameraModelImpl(context);
        photoInfoModel = new PhotoInfoModelImpl();
    }

    /**
     * 调用“图片信息逻辑”业务类来获取数据
     */
    @Override
    public void getPhotoInfo() {
        //检查照片存不存在
        if(!checkFile(photoInfoModel.getPhotoInfo().getPhotoPath())){
            // If the file is missing, the location and weather chain is skipped and a new
            // PhotoInfo and file are prepared, so the next shot starts clean.
            takePhotoView.showFailedError("照片不存在，请重新拍摄！");
            prepareCamera();
            return;
        }
        LogUtils.e("test problem","getphotoinfo path is: "+photoInfoModel.getPhotoInfo().getPhotoPath());
        // The loading view stays up until the weather callback, or a location or weather error,
        // hides it.
        takePhotoView.showLoading();
        photoInfoModel.setUser(context);
        photoInfoModel.setPhotoTime();
        // The location result comes back in onSuccess(Location), which then starts the weather
        // request.
        locationModel.getLocationInfo(this);
    }

    /**
     * 准备新的图片信息和拍照文件，文件路径通过回调返回
     */
    @Override
    public void prepareCamera() {
        LogUtils.d("test problem","start prepareCamera()");
        // Replacing the PhotoInfo first drops all data from the previous shot; its path is filled
        // in later by onSuccess(String).
        photoInfoModel.setPhotoInfo(new PhotoInfo());
        cameraModel.preparePhotoFile(this);
    }

    /**
     *  跳转到相机界面
     */
    @Override
    public void startTakePhoto() {
        // The view enables the camera only from onSuccess(String), after the prepared path is
        // stored.
        takePhotoView.toTakePhotoActivity(cameraModel.getCameraIntent());
    }

    /**
     * 发送媒体扫描广播，把当前照片加入相册
     */
    @Override
    public void galleryAddPic() {
        // Does nothing without a path; otherwise it asks the media scanner to index the file
        // through a file-scheme Uri.
        if (photoInfoModel.getPhotoInfo().getPhotoPath() != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(photoInfoModel.getPhotoInfo().getPhotoPath());
            LogUtils.e("test problem", "add to gallery,the path is : " + f.getPath());
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }


    /**
     * 地址信息回调，于此同时开启获取天气信息的回调，传入天气Api
     * @param location
     */
    @Override
    public void onSuccess(Location location) {
        photoInfoModel.setLocation(location);

        //去掉城市名末尾的“市”
        String cityName = location.getCity();
        String city;
        // Cuts at the first 市, so "杭州市" becomes "杭州", names without it pass through unchanged, and
        // any text after 市 is dropped as well.
        if (cityName.indexOf("市") != -1) {
            city = cityName.substring(0, cityName.indexOf("市"));
        }else {
            city =cityName;
        }

        //成功获取到地址信息，获取天气信息
        LogUtils.i("getlocation","success");
        weatherModel.loadWeather(city,this);

    }

    /**
     * 天气信息回调
     * @param weather
     */
    @Override
    public void onSuccess(Weather weather) {
        photoInfoModel.setWeather(weather);

        //隐藏进度条跳转到编辑类
        takePhotoView.hideLoading();
        // By this point the info carries path, user, time, location and weather, all set through
        // the shared model.
        takePhotoView.toEditPhotoActivity(photoInfoModel.getPhotoInfo());
    }

    @Override
    public void onSuccess(String path) {
        LogUtils.d("test problem","success prepare path:  "+path);
        // Writes the path into the PhotoInfo created by prepareCamera, then lets the view enable
        // taking a photo.
        photoInfoModel.setPhotoPath(path);
        takePhotoView.enableCamera();

    }

    @Override
    public void onError(int errorCode) {
        // Camera errors disable the camera but leave the loading view alone; location and weather
        // errors hide it, which ends the chain begun in getPhotoInfo. Unknown codes are ignored.
        switch (errorCode){
            case ERROR_CAMERA:
                takePhotoView.disableCamera();
                takePhotoView.showFailedError("准备相机失败！");
                break;
            case ERROR_LOCATION:
                takePhotoView.showFailedError("获取位置失败！请检查网络设置");
                takePhotoView.hideLoading();
                break;
            case ERROR_WEATHER:
                takePhotoView.showFailedError("获取天气失败！请检查网络设置");
                takePhotoView.hideLoading();
                break;
            default:
                break;
        }

    }

    @Override
    public void destroy() {
        // Only the location model is released here; the other models are left as they are.
        locationModel.destroy();
    }

    /**
     * @return 返回当前照片信息类
     */
    @Override
    public PhotoInfo getCurPhotoInfo() {
        return photoInfoModel.getPhotoInfo();
    }

    @Override
    public void restoreCamera(PhotoInfo photoInfo) {
        // Swaps in the given PhotoInfo, so getPhotoInfo, galleryAddPic and getCurPhotoInfo work on
        // its path and data.
        photoInfoModel.setPhotoInfo(photoInfo);
    }

    @Override
    public boolean checkFile(String currentPhotoPath) {
        File file = new File(currentPhotoPath);
        // Only existence is checked, not whether the file is readable or non-empty.
        return file.exists();
    }


    @Override
    public void restartTakePhoto() {
    }
}
