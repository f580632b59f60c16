/*
 * Remembers a network token, a style JSON and key, and a first-download flag; init reapplies each
 * one that was set to the given renderer.
 */
package com.autonavi.amap.mapbox;

import com.autonavi.mapboxsdk.amap.AMapRenderer;

/*
* 用于存储并还原渲染器的部分属性
* */
public class RestoreAttribute {
    public String cloudToken = null;
    public String styleJson = null;
    public String styleKey = null;
    public boolean isFirstDownloadStyleFinish = false;
    public boolean isSetStyleJson = false;

    public void init(AMapRenderer mapboxRenderer) {
        //还原请求token
        if (cloudToken != null) {
            mapboxRenderer.setAccelerateNetworkToken(cloudToken);
        }
        //还原样式json
        if (styleJson != null) {
            mapboxRenderer.setStyleJson(styleJson);
            // The style key is applied only together with the style JSON, and isSetStyleJson is
            // only ever set here, never cleared.
            if (styleKey != null) {
                mapboxRenderer.setCurMapStyleKey(styleKey);
            }
            isSetStyleJson = true;
        }
        if (isFirstDownloadStyleFinish) {
            mapboxRenderer.setFirstDownloadStyleFinish(true);
        }

    }

    public boolean isSetStyleJson() {
        return isSetStyleJson;
    }
}
