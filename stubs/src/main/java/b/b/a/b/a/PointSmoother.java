// Stand-in for the AMap SDK's polygon helper (obfuscated b.b.a.b.a) that StencilCountryHole runs
// before drawing with GL_TRIANGLES: it cuts a simple polygon, either winding, into triangles by ear
// clipping and returns their corners, three per triangle. Points in a straight line (and repeated
// points) are dropped without a triangle.
package b.b.a.b.a;

import com.autonavi.amap.mapcore.IPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointSmoother {

    public static IPoint[] smooth(IPoint[] polygon) {
        List<IPoint> ring = new ArrayList<>(Arrays.asList(polygon));
        double area = 0;
        for (int i = 0; i < ring.size(); i++) {
            IPoint p = ring.get(i);
            IPoint q = ring.get((i + 1) % ring.size());
            area += (double) p.x * q.y - (double) q.x * p.y;
        }
        int sign = area < 0 ? -1 : 1;
        List<IPoint> triangles = new ArrayList<>();
        int i = 0;
        int misses = 0;
        while (ring.size() >= 3 && misses < ring.size()) {
            int n = ring.size();
            IPoint a = ring.get((i + n - 1) % n);
            IPoint b = ring.get(i);
            IPoint c = ring.get((i + 1) % n);
            long turn = sign * turn(a, b, c);
            if (turn == 0 || (turn > 0 && isEar(ring, a, b, c, sign))) {
                if (turn > 0) {
                    triangles.add(a);
                    triangles.add(b);
                    triangles.add(c);
                }
                ring.remove(i);
                i = i % ring.size();
                misses = 0;
            } else {
                i = (i + 1) % n;
                misses++;
            }
        }
        return triangles.toArray(new IPoint[0]);
    }

    // Cross product of a->b and b->c: positive for a left turn (y up).
    private static long turn(IPoint a, IPoint b, IPoint c) {
        return (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
    }

    // No other corner of the ring lies inside or on the triangle a, b, c.
    private static boolean isEar(List<IPoint> ring, IPoint a, IPoint b, IPoint c, int sign) {
        for (IPoint p : ring) {
            if (p != a && p != b && p != c && sign * turn(a, b, p) >= 0 && sign * turn(b, c, p) >= 0
                    && sign * turn(c, a, p) >= 0) {
                return false;
            }
        }
        return true;
    }
}
