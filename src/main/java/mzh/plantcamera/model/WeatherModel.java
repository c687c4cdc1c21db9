/*
 * Declares a weather lookup by city name whose result goes to a take-photo listener.
 */
package mzh.plantcamera.model;

import mzh.plantcamera.Presenter.OnTakePhotoListener;

public interface WeatherModel {
    void loadWeather(String city, OnTakePhotoListener listener);
}
