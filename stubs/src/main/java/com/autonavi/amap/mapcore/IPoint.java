// Stand-in for the AMap SDK's integer point (IPoint): a pair of ints.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
