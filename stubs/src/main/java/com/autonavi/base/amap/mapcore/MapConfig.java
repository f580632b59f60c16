// Stand-in for the AMap SDK renderer's MapConfig (camera state of one frame). The native
// renderer fills it; here it is plain: camera centre 0,0 in level-20 pixels and a zero matrix.
package com.autonavi.base.amap.mapcore;

public class MapConfig {
    private double sX;
    private double sY;
    private final float[] mvpMatrix = new float[16];

    // Camera centre, level-20 pixels.
    public double getSX() {
        return sX;
    }

    public double getSY() {
        return sY;
    }

    public float[] getMvpMatrix() {
        return mvpMatrix;
    }
}
