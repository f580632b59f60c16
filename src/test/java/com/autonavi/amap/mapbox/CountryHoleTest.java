/*
 * Covers drawing a country outline as a hole. StencilCountryHole parses a border string,
 * simplifies it and triangulates it. CountryHolePointVactuate's point reduction is also tested on
 * its own. RestoreAttribute must replay only the renderer settings that were saved.
 */
package com.autonavi.amap.mapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.mapboxsdk.amap.AMapRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryHoleTest {
    /**
     * A lambda delegate whose one method returns null; these classes need no live map here.
     */
    private final IAMapDelegate map = () -> null;

    @Test
    public void setDataSimplifiesTheBorderAndTriangulatesIt() throws Exception {
        StencilCountryHole hole = new StencilCountryHole(map);
        // A square with a small dent (30.002) in its south side.
        hole.setMapHole("[30,100,30.002,100.5,30,101,31,101,31,100]");
        // The data is prepared asynchronously, so isDataReady is polled up to 500 times at 10 ms,
        // about five seconds.
        for (int i = 0; i < 500 && !hole.isDataReady(); i++) {
            Thread.sleep(10);
        }
        ArrayList<LatLng> bound = hole.getBoundLatlngs();
        // The dent point drops out of the bound, leaving four corners in the order (30,100),
        // (30,101), (31,101), (31,100).
        assertEquals(4, bound.size());
        assertEquals(30, bound.get(1).latitude, 0);
        assertEquals(101, bound.get(1).longitude, 0);
        assertEquals(100, bound.get(3).longitude, 0);
        // The dent stays in the drawn shape: five corners make three triangles.
        assertEquals(9, hole.vCount);
        assertEquals(18, hole.mVertexBuffer.capacity());
    }

    @Test
    public void douglasPeuckerDropsOnlyPointsWithinTolerance() {
        CountryHolePointVactuate vactuate = new CountryHolePointVactuate(map);
        // Points as lat,lon: (0,0), (0.005,0.5), (0,1), (0.5,1.02), (1,1). Only the second point,
        // 0.005 off the run from (0,0) to (0,1), is expected to go.
        double[] coords = {0, 0, 0.005, 0.5, 0, 1, 0.5, 1.02, 1, 1};
        ArrayList<LatLng> line = new ArrayList<>();
        ArrayList<Point> pixels = new ArrayList<>();
        for (int i = 0; i < coords.length; i += 2) {
            line.add(new LatLng(coords[i], coords[i + 1], true));
            // The pixel points all lie on one row, spaced by the loop index.
            pixels.add(new Point(i, 0));
        }
        ArrayList<LatLng> simple = vactuate.vactuateCountryHolePoints(pixels, line);
        assertEquals(Arrays.asList(line.get(0), line.get(2), line.get(3), line.get(4)), simple);
        // With an empty line, the method hands back the very list object it returned for the
        // previous call.
        assertSame(simple, vactuate.vactuateCountryHolePoints(pixels, new ArrayList<>()));
    }

    @Test
    public void initAppliesOnlyWhatWasSaved() {
        List<String> calls = new ArrayList<>();
        // The renderer stub records each call it receives, in order.
        AMapRenderer renderer = new AMapRenderer() {
            @Override
            public void setAccelerateNetworkToken(String token) {
                calls.add("token " + token);
            }

            @Override
            public void setStyleJson(String styleJson) {
                calls.add("style " + styleJson);
            }

            @Override
            public void setCurMapStyleKey(String styleKey) {
                calls.add("key " + styleKey);
            }

            @Override
            public void setFirstDownloadStyleFinish(boolean finish) {
                calls.add("finish " + finish);
            }
        };
        RestoreAttribute attribute = new RestoreAttribute();
        attribute.cloudToken = "t";
        attribute.styleKey = "k";
        // With no style JSON saved, init pushes only the cloud token, and the saved style key is
        // not applied either.
        attribute.init(renderer);
        assertEquals(Arrays.asList("token t"), calls);
        assertFalse(attribute.isSetStyleJson());

        calls.clear();
        attribute.styleJson = "{}";
        attribute.isFirstDownloadStyleFinish = true;
        // Once style JSON and the finish flag are set, init replays token, style, key and finish
        // in that order.
        attribute.init(renderer);
        assertEquals(Arrays.asList("token t", "style {}", "key k", "finish true"), calls);
        assertTrue(attribute.isSetStyleJson());
    }
}
