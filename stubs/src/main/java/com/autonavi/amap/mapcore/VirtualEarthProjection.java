// Stand-in for the AMap SDK's VirtualEarthProjection: latitude/longitude to world pixels of a
// zoom level, spherical Web Mercator on 256-pixel tiles (level 20: a 2^28-pixel world).
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class VirtualEarthProjection {
    private static final double MAX_LATITUDE = 85.05112878;

    public static Point latLongToPixels(double latitude, double longitude, int zoom) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double lon = Math.max(-180, Math.min(180, longitude));
        long mapSize = 256L << zoom;
        double sinLat = Math.sin(Math.toRadians(lat));
        double x = (lon + 180) / 360 * mapSize;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * mapSize;
        return new Point((int) Math.max(0, Math.min(mapSize - 1, Math.round(x))),
                (int) Math.max(0, Math.min(mapSize - 1, Math.round(y))));
    }
}
