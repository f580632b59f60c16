// Stand-in for the AMap SDK's UiSettings: there are no on-map controls to configure, so every
// setting is accepted and has no effect.
package com.amap.api.maps;

public class UiSettings {
    public void setLogoPosition(int position) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
    }
}
