// Stand-in for the AMap SDK's BitmapDescriptor: names the drawable a marker shows.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
