/*
 * Crops a bitmap to its centred square and paints that square as an antialiased circle into an
 * ARGB_8888 bitmap from Glide's pool. The shader clamps at the edges, and the circle is inscribed
 * in the square.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    public static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Side of the largest square. A 300x200 source gives 200, with x = 50 and y = 0 to centre
        // it.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);


        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Centre and radius are both half the side, so the circle touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);


        return result;

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class has no parameters, so its name alone keys the cache.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}
