/*
 * Thins a border polyline, either by recursive Douglas-Peucker on LatLng coordinates or by
 * dropping points whose screen pixels sit too close to the last kept one.
 * vactuateCountryHolePoints is the entry point: useDouglasPeucker picks the mode, and the result
 * is stored in vacuateLatLng and returned again on later calls. Both Douglas-Peucker variants
 * measure a point's distance to a line with Heron's area formula, in plain planar units. The map
 * delegate is held weakly; once it is gone the entry point returns null.
 */
package com.autonavi.amap.mapbox;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
* 目前对国界的抽稀主要通过道格拉斯普图抽稀算法进行抽稀
* */
public class CountryHolePointVactuate {
    /**
     * With fewer pixel points than this, vactuateCountryHolePoints returns the input LatLngs
     * unchanged and caches nothing.
     */
    public static final int MIN_POINT_COUNT = 2;
    public static int LINE_WIDTH = 60;
    /**
     * Computed once from LINE_WIDTH when the class initialises (60 * 2 = 120); later changes to
     * LINE_WIDTH do not update it.
     */
    public static int MAX_LINE_WIDTH = LINE_WIDTH * 2;
    /**
     * Threshold used by isUsefulFPoint, set by vacuateForLineWidth from the map projection before
     * each filter pass.
     */
    public float limitwidth = 0;
    public WeakReference<IAMapDelegate> mapDelegateRef;
    public boolean useDouglasPeucker = true;
    /**
     * Cached result; once it is non-empty it is returned on every later call, whatever the
     * arguments.
     */
    public ArrayList<LatLng> vacuateLatLng = new ArrayList<>();


    /**
     * Distance from A to the line through B and C: Heron gives the triangle area S, and S = BC *
     * height / 2, so height = 2S / BC. For A(1,1), B(0,0), C(2,0): AB = AC = 1.414, BC = 2, S = 1,
     * so the result is 1. If B and C coincide the result is NaN.
     */
    public static double pointToLineDistance(LatLng pointA, LatLng pointB, LatLng pointC) {

        double disAB = distance(pointA, pointB);
        double disAC = distance(pointA, pointC);
        double disBC = distance(pointB, pointC);
        double helen = helen(disAB, disAC, disBC);
        return 2 * helen / disBC;
    }

    public static double pointToLineDistance(Point pointA1, Point pointB1, Point pointC1) {
        double disAB = distance(pointA1, pointB1);
        double disAC = distance(pointA1, pointC1);
        double disBC = distance(pointB1, pointC1);
        double helen = helen(disAB, disAC, disBC);
        return 2 * helen / disBC;
    }

    /**
     * The differences are widened to double before squaring, so the squares cannot overflow int.
     */
    public static double distance(Point p1, Point p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Heron's formula with p as half the perimeter; sides 3, 4, 5 give p = 6 and sqrt(6*3*2*1) =
     * 6.
     */
    public static double helen(double a, double b, double c) {
        double p = (a + b + c) / 2;
        double areaSquare = p * (p - a) * (p - b) * (p - c);
        return Math.sqrt(areaSquare);
    }

    /**
     * Treats longitude as x and latitude as y on a flat plane, so the distances and tolerances
     * that use it are in degrees.
     */
    public static double distance(LatLng p1, LatLng p2) {
        double dx = p1.longitude - p2.longitude;
        double dy = p1.latitude - p2.latitude;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Finds the interior point farthest from the line through the first and last points. If it is
     * beyond tolerable, the list is split there and both halves are simplified and joined;
     * otherwise only the two endpoints are kept. An empty list throws at get(0), and a one-element
     * list returns that point twice.
     */
    public static ArrayList<LatLng> douglasPeuckerForLatlng(ArrayList<LatLng> oldList, double tolerable) {
        int oldListSize = oldList.size();
        double maxDistance = 0;
        int furthestPointIndex = 0;
        double disToSegment = 0;

        for (int i = 1; i < oldListSize - 1; i++) {
            disToSegment = CountryHolePointVactuate.pointToLineDistance(oldList.get(i), oldList.get(0), oldList.get(oldListSize - 1));
            // Strict comparison: ties keep the earliest index, and a NaN distance never wins.
            if (disToSegment > maxDistance) {
                maxDistance = disToSegment;
                furthestPointIndex = i;
            }
        }
        ArrayList<LatLng> newList = new ArrayList<LatLng>();
        if (maxDistance > tolerable) {
            ArrayList<LatLng> oldList1 = new ArrayList<LatLng>();
            ArrayList<LatLng> oldList2 = new ArrayList<LatLng>();
            // The farthest point ends the first half and starts the second, so both recursive
            // calls keep it; indices 0..4 split at 2 give [0,1,2] and [2,3,4].
            for (int i = 0; i < oldListSize; i++) {
                if (i <= furthestPointIndex) {
                    oldList1.add(oldList.get(i));
                    if (i == furthestPointIndex)
                        oldList2.add(oldList.get(i));
                } else {
                    oldList2.add(oldList.get(i));
                }
            }

            ArrayList<LatLng> newList1 = new ArrayList<LatLng>();
            ArrayList<LatLng> newList2 = new ArrayList<LatLng>();

            newList1 = douglasPeuckerForLatlng(oldList1, tolerable);
            newList2 = douglasPeuckerForLatlng(oldList2, tolerable);
            // Each result starts with its half's first point, so this drops the shared split point
            // and it appears only once after the join.
            newList2.remove(0);
            newList1.addAll(newList2);
            newList = newList1;
        } else {
            newList.add(oldList.get(0));
            newList.add(oldList.get(oldListSize - 1));
        }
        return newList;
    }

    /**
     * Same algorithm and edge cases on integer screen Points, with tolerable measured in pixels.
     */
    public static ArrayList<Point> douglasPeuckerForPoint(ArrayList<Point> oldList, double tolerable) {
        int oldListSize = oldList.size();
        double maxDistance = 0;
        int furthestPointIndex = 0;
        double disToSegment = 0;

        for (int i = 1; i < oldListSize - 1; i++) {
            disToSegment = CountryHolePointVactuate.pointToLineDistance(oldList.get(i), oldList.get(0), oldList.get(oldListSize - 1));
            if (disToSegment > maxDistance) {
                maxDistance = disToSegment;
                furthestPointIndex = i;
            }
        }
        ArrayList<Point> newList = new ArrayList<Point>();
        if (maxDistance > tolerable) {
            ArrayList<Point> oldList1 = new ArrayList<Point>();
            ArrayList<Point> oldList2 = new ArrayList<Point>();
            for (int i = 0; i < oldListSize; i++) {
                if (i <= furthestPointIndex) {
                    oldList1.add(oldList.get(i));
                    if (i == furthestPointIndex)
                        oldList2.add(oldList.get(i));
                } else {
                    oldList2.add(oldList.get(i));
                }
            }

            ArrayList<Point> newList1 = new ArrayList<Point>();
            ArrayList<Point> newList2 = new ArrayList<Point>();

            newList1 = douglasPeuckerForPoint(oldList1, tolerable);
            newList2 = douglasPeuckerForPoint(oldList2, tolerable);
            newList2.remove(0);
            newList1.addAll(newList2);
            newList = newList1;
        } else {
            newList.add(oldList.get(0));
            newList.add(oldList.get(oldListSize - 1));
        }
        return newList;
    }

    public CountryHolePointVactuate(IAMapDelegate map) {
        mapDelegateRef = new WeakReference<>(map);
    }

    /*
    * 用道格拉斯普图进行抽稀方法，失败时返回原始点
    * */
    private ArrayList<LatLng> vacuateForDouglasPeucker(ArrayList<LatLng> oldSourceLatLngs) {
        // Starts as the caller's own list, so if anything throws, that same object is returned
        // rather than a copy.
        ArrayList<LatLng> simplePointsList = oldSourceLatLngs;
        try {
            simplePointsList = douglasPeuckerForLatlng(oldSourceLatLngs, 0.01);
        } catch (Throwable e) {

        }
        return simplePointsList;
    }

    /*
    * 根据线宽进行两点之间的抽稀
    * */
    private ArrayList<LatLng> vacuateForLineWidth(ArrayList<Point> oldSourcePixels, ArrayList<LatLng> oldSourceLatLngs) {
        ArrayList<LatLng> simplePointsList = new ArrayList<>();
        try {
            IAMapDelegate map = mapDelegateRef.get();
            if (map == null) {
                return oldSourceLatLngs;
            }
            // Threshold by point count. Above 5000, maxwidth = 8 + 60 / 2 = 38 with the default
            // LINE_WIDTH (integer division), capped at MAX_LINE_WIDTH and passed to
            // getMapLenWithWin. From 2501 to 5000 it uses 10. At 2500 or fewer the points are
            // copied without thinning.
            if (oldSourceLatLngs.size() > 5000) {
                float maxwidth = 8f + (LINE_WIDTH / 2);
                maxwidth = maxwidth > MAX_LINE_WIDTH ? MAX_LINE_WIDTH : maxwidth;
                limitwidth = map.getMapProjection().getMapLenWithWin((int) maxwidth);
            } else if (oldSourceLatLngs.size() > 2500) {
                limitwidth = map.getMapProjection().getMapLenWithWin(10);
            } else {
                simplePointsList.addAll(oldSourceLatLngs);
                return simplePointsList;
            }
            // Pixels and LatLngs are read by the same index, so the two lists must be parallel;
            // the first and last points are always kept.
            int sourcePixelSize = oldSourcePixels.size();
            Point point = oldSourcePixels.get(0);
            int index = 1;
            simplePointsList.add(oldSourceLatLngs.get(0));
            for (; index < sourcePixelSize - 1; index++) {
                Point point2 = oldSourcePixels.get(index);
                // Compares against the last kept pixel, not the previous one, so a run of small
                // steps is dropped until their combined offset reaches the threshold.
                if (isUsefulFPoint(point, point2)) {
                    simplePointsList.add(oldSourceLatLngs.get(index));
                    point = point2;
                }
            }
            simplePointsList.add(oldSourceLatLngs.get(sourcePixelSize - 1));
            return simplePointsList;
        } catch (Throwable e) {
            simplePointsList.addAll(oldSourceLatLngs);
        }
        return simplePointsList;
    }

    /**
     * Kept when the pixels differ by at least limitwidth on x or on y, a square test rather than a
     * distance: with limitwidth 10, (10, 0) passes and (9, 9) does not.
     */
    private boolean isUsefulFPoint(Point point1, Point point2) {
        return point2.x - point1.x >= this.limitwidth ||
                point2.x - point1.x <= -this.limitwidth ||
                point2.y - point1.y >= this.limitwidth ||
                point2.y - point1.y <= -this.limitwidth;
    }

    public ArrayList<LatLng> vactuateCountryHolePoints(ArrayList<Point> oldSourcePixels, ArrayList<LatLng> oldSourceLatLngs) {
        try {
            IAMapDelegate map = mapDelegateRef.get();
            if (map == null) {
                return null;
            }
            if (vacuateLatLng.size() != 0) {
                return vacuateLatLng;
            }
            // Only the pixel count is checked, even in Douglas-Peucker mode, which never reads the
            // pixels.
            if (oldSourcePixels.size() < MIN_POINT_COUNT) {
                return oldSourceLatLngs;
            } else {
                vacuateLatLng.clear();
                if (useDouglasPeucker) {
                    // The returned list replaces the field, so the caller and this cache hold the
                    // same object.
                    vacuateLatLng = vacuateForDouglasPeucker(oldSourceLatLngs);
                } else {
                    vacuateLatLng = vacuateForLineWidth(oldSourcePixels, oldSourceLatLngs);
                }
                return vacuateLatLng;
            }
        } catch (Throwable e) {
            return oldSourceLatLngs;
        }
    }

}
