/*
 * Subclasses decide how a weather reply, a location, a file path, the current time and a context
 * are copied into the held PhotoInfo. The base class only stores that record and hands it back,
 * and it stays null until setPhotoInfo runs.
 */
package mzh.plantcamera.model;

import android.content.Context;

import mzh.plantcamera.model.entity.Location;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.entity.Weather;

/**
 * Holds the PhotoInfo of the current shot and fills it from each source.
 */
public abstract class PhotoInfoModel {
    private PhotoInfo photoInfo;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public abstract void setWeather(Weather weather);

    public abstract void setLocation(Location location);

    public abstract void setPhotoPath(String path);

    public abstract void setPhotoTime();

    public abstract void setUser(Context context);
}
