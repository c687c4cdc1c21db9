/*
 * Fetches weather for a city through VolleyRequest, parses the reply with Gson into a Weather
 * object and forwards it to an OnTakePhotoListener. The city name is URL-encoded and put into the
 * query string. The request helper is created on the first call and then reused. A null parsed
 * body and a network error both end in onError with ERROR_WEATHER, so the listener sees only one
 * failure code.
 */
package mzh.plantcamera.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mzh.plantcamera.Presenter.OnTakePhotoListener;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.WeatherModel;
import mzh.plantcamera.model.entity.Weather;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.volley.VolleyRequest;

public class WeatherModelImpl implements WeatherModel {

    private VolleyRequest volleyRequest;

    @Override
    public void loadWeather(String city, final OnTakePhotoListener onTakePhotoListener) {
        try {
            // Encodes spaces and non-ASCII characters, so "New York" becomes "New+York"; if
            // encoding throws, the raw name is used unchanged.
            city = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String heUrl = " https://free-api.heweather.com/v5/weather?city=" + city + "&key=YOUR_HEWEATHER_KEY";
        // Created lazily on the first call and kept for later calls on this instance.
        if (volleyRequest == null)
            volleyRequest = VolleyRequest.newInstance();
        volleyRequest.newGsonRequestWithHeaders(heUrl, Weather.class,
                new Response.Listener<Weather>() {
                    @Override
                    public void onResponse(Weather weather) {
                        // A null parsed body is treated the same as an error response.
                        if (weather != null) {
                            onTakePhotoListener.onSuccess(weather);
                            LogUtils.e("weather", "success");
                        } else {
                            onTakePhotoListener.onError(OnTakePhotoListener.ERROR_WEATHER);
                            LogUtils.e("weather", "error");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onTakePhotoListener.onError(OnTakePhotoListener.ERROR_WEATHER);
                        LogUtils.e("weather", "error response");
                    }
                }, MyApplication.HEADER);
    }
}
