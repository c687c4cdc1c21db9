/*
 * Fills the current PhotoInfo, obtained through getPhotoInfo, from several sources: a HeWeather5
 * weather response, a located position, the photo path, the device clock and the signed-in user.
 * Each setter writes only its own fields, so they can be called in any order as results arrive.
 */
package mzh.plantcamera.model.impl;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.PhotoInfoModel;
import mzh.plantcamera.model.entity.Location;
import mzh.plantcamera.model.entity.Weather;

public class PhotoInfoModelImpl extends PhotoInfoModel{

    @Override
    public void setWeather(Weather weather){
        // Reads only the first HeWeather5 entry. parseInt turns a tmp of "23" into 23 and throws
        // NumberFormatException for text that is not an integer.
        getPhotoInfo().setTemperature(Integer.parseInt(weather.getHeWeather5().get(0).getNow().getTmp()));// +HeWeather5Bean 里包含多个 WeatherNowBean
        // With a dir of "N" and an spd of "10", the wind becomes "N 10m/s".
        getPhotoInfo().setWind(weather.getHeWeather5().get(0).getNow().getWind().getDir()+" "+weather.getHeWeather5().get(0).getNow().getWind().getSpd()+"m/s");
        // The rainfall field gets today's forecast range plus the current condition, so a min of
        // 12, a max of 20 and a txt of "Sunny" give "12℃-20℃ Sunny".
        getPhotoInfo().setRainfall(weather.getHeWeather5().get(0).getDaily_forecast().get(0).getTmp().getMin()+"℃-"+weather.getHeWeather5().get(0).getDaily_forecast().get(0).getTmp().getMax()+
                "℃ "+weather.getHeWeather5().get(0).getNow().getCond().getTxt());
    }
    @Override
    public void setLocation(Location location) {
        getPhotoInfo().setAltitude(location.getAltitude());
        getPhotoInfo().setLongitude(location.getLongitude());
        getPhotoInfo().setLatitude(location.getLatitude());
        // The place is the city, not the country that Location stores as its address.
        getPhotoInfo().setPlace(location.getCity());
    }

    @Override
    public void setPhotoPath(String path) {
        getPhotoInfo().setPhotoPath(path);
    }

    @Override
    public void setPhotoTime() {
        // The year field gets yyyy.MM.dd and the time field gets 24-hour HH:mm:ss, both in the
        // default time zone.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        getPhotoInfo().setYear(date);
        getPhotoInfo().setTime(time);
    }

    @Override
    public void setUser(Context context){
        // The application context must be a MyApplication with a current user, or the cast or the
        // getUsername call fails.
        getPhotoInfo().setUser(((MyApplication) context.getApplicationContext()).getCurrentUser().getUsername());
    }
}
