/*
 * Stand-in for the Baidu location SDK's client (the SDK is not served by any registry). It hands
 * on to Android's own services: the last known fix from LocationManager (GPS, else network), the
 * city and country from Geocoder. Results reach the listeners on the main thread, and only while
 * the client is started: stop() drops a result still on its way.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        new Thread(() -> {
            final BDLocation result = locate();
            mainHandler.post(() -> {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(result);
                }
            });
        }).start();
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int type = BDLocation.TypeGpsLocation;
        android.location.Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            type = BDLocation.TypeNetWorkLocation;
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, null, null);
        }
        try {
            List<android.location.Address> found = new Geocoder(context)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return new BDLocation(BDLocation.TypeServerError, fix, null);
            }
            android.location.Address a = found.get(0);
            return new BDLocation(type, fix, new Address(a.getCountryName(), a.getLocality()));
        } catch (IOException e) {
            return new BDLocation(BDLocation.TypeServerError, fix, null);
        }
    }
}
