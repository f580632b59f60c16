// Stand-in for the AMap SDK's Marker: a marker the map keeps until it is removed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    public final MarkerOptions options;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
    }

    public void remove() {
        markers.remove(this);
    }
}
