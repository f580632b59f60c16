// Stand-in for the AMap SDK's LatLng: a latitude/longitude value in degrees.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    // check: bring the values into range, latitude to [-90, 90], longitude to [-180, 180).
    public LatLng(double latitude, double longitude, boolean check) {
        if (check) {
            latitude = Math.max(-90, Math.min(90, latitude));
            if (longitude < -180 || longitude >= 180) {
                longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
            }
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
