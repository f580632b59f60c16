// Stand-in for the AMap world-map SDK's renderer (AMapRenderer). Its renderer is native: the
// settings are accepted and do nothing.
package com.autonavi.mapboxsdk.amap;

public class AMapRenderer {

    public void setAccelerateNetworkToken(String token) {
    }

    public void setStyleJson(String styleJson) {
    }

    public void setCurMapStyleKey(String styleKey) {
    }

    public void setFirstDownloadStyleFinish(boolean finish) {
    }
}
