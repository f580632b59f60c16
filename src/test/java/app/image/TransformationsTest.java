/*
 * Robolectric tests for the image transformations in this package, run with native graphics so
 * pixels are really drawn. Each test passes a solid-colour bitmap, sometimes with marked pixels,
 * through one transformation. It then checks the output size, chosen pixels and that the source is
 * unchanged. One test hashes the disk cache keys of several configurations to show that they all
 * differ.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;


import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformationsTest {
    /**
     * A pool that keeps nothing, so each transform works on newly allocated bitmaps.
     */
    private final BitmapPool pool = new BitmapPoolAdapter();

    private static Bitmap filled(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void circleCropKeepsCentreAndClearsCorners() {
        // A 30x20 red bitmap becomes 20x20. The corner (0,0) lies outside the circle inscribed in
        // the square, so it must be transparent, while the centre (10,10) stays red.
        Bitmap out = new CircleCropTransformation().transform(pool, filled(30, 20, Color.RED), 20, 20);
        assertEquals(20, out.getWidth());
        assertEquals(20, out.getHeight());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(10, 10));
    }

    @Test
    public void roundedCornersClearOnlyTheCorners() {
        // With argument 8, only the corner area is cleared: (0,0) is transparent, while the
        // top-edge middle (10,0) and the centre keep their blue.
        Bitmap out = new RoundedCornersTransformation(8).transform(pool, filled(20, 20, Color.BLUE), 20, 20);
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.BLUE, out.getPixel(10, 0));
        assertEquals(Color.BLUE, out.getPixel(10, 10));
    }

    @Test
    public void blurMixesAnEdgeAndLeavesTheSourceAlone() {
        Bitmap src = filled(20, 20, Color.BLACK);
        // The left half is black and columns 10 to 19 are white. Column 10 therefore sits on the
        // edge, which the blur must soften to a red value strictly between 0 and 255.
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                src.setPixel(x, y, Color.WHITE);
            }
        }
        BlurTransformation blur = new BlurTransformation(0);
        Bitmap out = blur.transform(pool, src, 20, 20);
        int edge = Color.red(out.getPixel(10, 10));
        assertNotEquals(0, edge);
        assertNotEquals(255, edge);
        // A constructor argument of 0 is expected to become radius 25.
        assertEquals(25, blur.radius);
        assertEquals(Color.WHITE, src.getPixel(10, 10));
    }

    @Test
    public void roundedCropCentresToTheOutputRatio() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap src = filled(40, 20, Color.GREEN);
        // The red marker sits at the far left. Centre-cropping 40x20 to 20x20 keeps columns 10 to
        // 29, so the output's (0,10) must be green.
        src.setPixel(0, 10, Color.RED);
        RoundedCropTransformation rounded = new RoundedCropTransformation(context, 5);
        Bitmap out = rounded.transform(context, BitmapResource.obtain(src, pool), 20, 20).get();
        assertEquals(20, out.getWidth());
        assertEquals(20, out.getHeight());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.GREEN, out.getPixel(0, 10));

        RoundedCropTransformation square = new RoundedCropTransformation(context, 5);
        square.setSquareCorners(true, true, true, true);
        Bitmap filledCorners = square.transform(context, BitmapResource.obtain(src, pool), 20, 20).get();
        assertEquals(Color.GREEN, filledCorners.getPixel(0, 0));

        Bitmap fromTall = rounded.transform(context, BitmapResource.obtain(filled(20, 40, Color.GREEN), pool), 20, 20).get();
        assertEquals(20, fromTall.getWidth());
        assertEquals(20, fromTall.getHeight());
    }

    /**
     * Hashes what the key writes for Glide's disk cache. Equal strings would mean Glide serves one
     * transformation's cached output for the other.
     */
    private static String diskKey(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return Arrays.toString(digest.digest());
    }

    @Test
    public void diskCacheKeysTellTransformationsAndTheirSettingsApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoundedCropTransformation square = new RoundedCropTransformation(context, 5);
        square.setSquareCorners(true, false, false, false);
        Set<String> keys = new HashSet<>(Arrays.asList(diskKey(new BlurTransformation(5)), diskKey(new BlurTransformation(10)),
                diskKey(new RoundedCornersTransformation(5)), diskKey(new CircleCropTransformation()),
                diskKey(new RoundedCropTransformation(context, 5)), diskKey(square)));
        // Six configurations must give six distinct keys, so the blur radius, the transformation
        // type and the square-corner settings all change the key.
        assertEquals(6, keys.size());
    }

    @Test
    public void roundedCropGivesTheSameCornersOnEachLoad() {
        Context context = RuntimeEnvironment.getApplication();
        RoundedCropTransformation rounded = new RoundedCropTransformation(context, 3);
        rounded.setSquareCorners(true, true, true, true);
        // Three 160-to-80 loads go through one instance, and the second result is dropped. The
        // first and third must match pixel for pixel, so no call leaves behind state that changes
        // a later one.
        Bitmap first = rounded.transform(context, BitmapResource.obtain(filled(160, 160, Color.GREEN), pool), 80, 80).get();
        rounded.transform(context, BitmapResource.obtain(filled(160, 160, Color.GREEN), pool), 80, 80);
        Bitmap third = rounded.transform(context, BitmapResource.obtain(filled(160, 160, Color.GREEN), pool), 80, 80).get();
        assertEquals(Color.GREEN, third.getPixel(10, 0));
        assertEquals(true, first.sameAs(third));
    }
}
