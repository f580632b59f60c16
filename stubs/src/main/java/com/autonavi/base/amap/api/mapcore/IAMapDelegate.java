// Stand-in for the AMap SDK's internal map delegate (IAMapDelegate), with only what
// com/autonavi/amap/mapbox calls: the projection that turns screen pixels into map length.
package com.autonavi.base.amap.api.mapcore;

public interface IAMapDelegate {

    MapProjection getMapProjection();

    interface MapProjection {
        // Map length (level-20 pixels) covered by px screen pixels at the current zoom.
        float getMapLenWithWin(int px);
    }
}
