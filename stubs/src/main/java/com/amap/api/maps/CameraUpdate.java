// Stand-in for the AMap SDK's CameraUpdate: a change from one camera position to the next.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition from);
}
