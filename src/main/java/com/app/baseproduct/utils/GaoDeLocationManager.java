/*
 * Wraps the platform LocationManager on the network provider. getLocation stores a callback and
 * reports the cached fix at once, start subscribes to updates, and stop ends them. Each fix
 * reaches the callback as a two-element array, such as {39.9, 116.4} for latitude 39.9 and
 * longitude 116.4.
 */
package com.app.baseproduct.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.core.callback.DataCallback;

/**
 * 定位：用系统的 LocationManager 取得经纬度，回调 {纬度, 经度}
 */
public class GaoDeLocationManager implements LocationListener {
    private final LocationManager locationManager;
    /**
     * Shared by getLocation and onLocationChanged; updates that arrive before getLocation has been
     * called are dropped.
     */
    private DataCallback<double[]> callback;

    public GaoDeLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 先回调最近一次的位置，之后每次更新都回调 */
    @SuppressLint("MissingPermission")
    public void getLocation(DataCallback<double[]> callback) {
        this.callback = callback;
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // When there is no last known fix, no immediate callback is made and the caller
                // waits for updates after start.
                onLocationChanged(last);
            }
        } catch (Exception e) {
            // A failure, such as the SecurityException raised when location permission is missing,
            // is reported as null.
            callback.dataCallback(null);
        }
    }

    @SuppressLint("MissingPermission")
    public void start() {
        try {
            // Asks for at most one update every 5000 ms and only after a move of 10 metres,
            // delivered on the main thread.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this, Looper.getMainLooper());
        } catch (Exception e) {
            if (callback != null) {
                callback.dataCallback(null);
            }
        }
    }

    public void stop() {
        // Updates keep arriving until this is called, because the listener stays registered.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) {
            callback.dataCallback(new double[]{location.getLatitude(), location.getLongitude()});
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
}
