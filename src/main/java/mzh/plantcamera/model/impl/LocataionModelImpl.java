/*
 * Supplies the observation location. A Baidu LocationClient, set up for high accuracy with GPS and
 * address lookup, writes latitude, longitude, country and city into one shared Location object,
 * while a separate Android GPS listener keeps the latest altitude as a fallback. getLocationInfo
 * starts the client or asks it for a new fix. onReceiveLocation sorts the result code into failure
 * or success, rounds the altitude to two decimals, notifies the listener and stops the client.
 * destroy stops the client and unregisters the GPS listener.
 */
package mzh.plantcamera.model.impl;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.math.BigDecimal;

import mzh.plantcamera.Presenter.OnTakePhotoListener;
import mzh.plantcamera.R;
import mzh.plantcamera.model.LocationModel;
import mzh.plantcamera.model.entity.Location;
import mzh.plantcamera.util.regular.LogUtils;

public class LocataionModelImpl implements BDLocationListener,LocationModel{
    private static final String TAG ="LocataionModelImpl" ;
    private Context mContext;
    private Location location;
    private LocationClient mLocationClient;
    LocationManager locationManager;
    private LocationListener gpsListener;
    private OnTakePhotoListener listener;
    /**
     * -1000 marks that no GPS update has arrived yet; getAltitude checks for exactly this value.
     */
    private double altitude=-1000;

    public LocataionModelImpl(Context context) {
        mContext=context;
        // GPS updates are requested here at construction, so location permission has to be granted
        // before this object is built, or requestLocationUpdates throws SecurityException.
        initLocationService();
        location=new Location();
        initListenGPS();
    }

    /**
     * 定位SDK监听函数
     * @param bdLocation
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtils.i("BDLocationListener onReceiveLocation()");
        //这里应写一个方法，将location的几个属性值写进去，而不是单纯写一个方法能所有赋值,但这样其方法的内聚性极度下降
        int errorCode = bdLocation.getLocType();
        // 定位失败的结果代码
        if (errorCode == 63
                ||errorCode==BDLocation.TypeCriteriaException
                ||errorCode==67
                ||errorCode==68
                ||(errorCode>=162)&&(errorCode<=167)) {//TODO GPS 类型尚未写判断，尚未更新定位方式
            LogUtils.d(TAG, "定位失败," + "失败代码： " + errorCode);
            listener.onError(OnTakePhotoListener.ERROR_LOCATION);
            mLocationClient.stop();

        }else if (errorCode == BDLocation.TypeGpsLocation
                ||errorCode==BDLocation.TypeNetWorkLocation
                ||errorCode==66
                ||errorCode==65)// 定位成功的结果代码
        {
            // Success also requires a non-null city; otherwise ERROR_LOCATION is reported.
            if(!((bdLocation==null)|(bdLocation.getCity()==null))) {
                LogUtils.d(TAG, "定位结果来源 代码： " + errorCode);
                 location.setLatitude(bdLocation.getLatitude());
                 location.setLongitude(bdLocation.getLongitude());
                 location.setAddress(bdLocation.getAddress().country);
                 location.setCity(bdLocation.getAddress().city);

                if(bdLocation.hasAltitude()){
                    double altitude = bdLocation.getAltitude();
                    // Rounds half up to two decimals, so 123.456 becomes 123.46.
                    BigDecimal bd = new BigDecimal(altitude);//格式化 进位法
                    location.setAltitude(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                }else {// 定位结果没有海拔，改用GPS的海拔
                    // Falls back to the GPS altitude; if no GPS value was ever found, the stored
                    // altitude is -1000.0.
                    double altitude = getAltitude();
                    BigDecimal bd = new BigDecimal(altitude);//格式化 进位法
                    location.setAltitude(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                LogUtils.d(TAG,"bdlocation success");
                listener.onSuccess(location);
            }else {
                listener.onError(OnTakePhotoListener.ERROR_LOCATION);
                LogUtils.d(TAG,"bdlocation==null ");
            }
            // The client is stopped after each result with a success code, so the next
            // getLocationInfo starts it again.
            mLocationClient.stop();
        }
    }

    @Override
    public  void getLocationInfo(OnTakePhotoListener listener) {
        // The listener is kept only on the first call; later calls reuse it unless setListener
        // replaces it.
        if(this.listener==null){
            setListener(listener);
        }
        // start makes the client produce its first fix, and once it is running, requestLocation
        // asks for another.
        if (!mLocationClient.isStarted()){
            mLocationClient.start();
        }else  {
            mLocationClient.requestLocation();
        }
    }

    public void setListener(OnTakePhotoListener listener){
        this.listener=listener;
    }


    private void initLocationService() {
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(this);
        setLocationOption();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//可选，设置是否使用gps，默认false，
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //bd09ll：百度经纬度坐标；
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The product name comes from a string resource.
        option.setProdName(mContext.getString(R.string.loaction_prod_name));

        mLocationClient.setLocOption(option);
    }

    private void initListenGPS() {
        locationManager = (LocationManager) mContext.getSystemService(
                Context.LOCATION_SERVICE);

        //监听状态
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000,
                0, gpsListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(android.location.Location location) {
                        if (location != null) {
                            altitude=location.getAltitude();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                });

    }
    // 无法得出精准数据，因为监听无法做到百分百更新到所有的情况
    private double getAltitude(){
        // If no update has arrived yet, it asks for the last known location of the best
        // fine-accuracy, altitude-capable provider, and returns the sentinel -1000 when that is
        // null too.
        if(altitude==-1000) {
            String bestProvider = null;
            android.location.Location loc;

            //获取设备的GPS模块，Criteria提供选择Loction Provider标准，通过设置Criteria,
            //getBestPrvider方法可以选择最合适的Location Provider
            Criteria criteria = new Criteria();
            //获取最好的值
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            criteria.setAltitudeRequired(true);//是否需要高度信息，这个是重点
            criteria.setCostAllowed(false);//是否有金钱花费，比如通信费用或GPS等
            criteria.setPowerRequirement(Criteria.POWER_LOW);//设置功耗
            bestProvider = locationManager.getBestProvider(criteria, false);

            //获取bestProvider
            loc = locationManager.getLastKnownLocation(bestProvider);
            if (loc != null) {
                return loc.getAltitude();
            }
        }else {
            return altitude;
        }
        return altitude;
    }

    @Override
    public void destroy(){
        // Stops the Baidu client and removes the GPS listener registered in initListenGPS.
        mLocationClient.stop();
        // After locationManager and mContext are nulled, the object can no longer be used;
        // getAltitude or a new client would fail.
        locationManager.removeUpdates(gpsListener);
        locationManager =null;
        mContext=null;

    }
}
