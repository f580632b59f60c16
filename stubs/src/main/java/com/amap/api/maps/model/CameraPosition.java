// Stand-in for the AMap SDK's CameraPosition: the camera's target and zoom. isAbroad is true when
// the target lies outside a plain bounding box of China.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.isAbroad = target.latitude < 3.86 || target.latitude > 53.56
                || target.longitude < 73.66 || target.longitude > 135.05;
    }
}
