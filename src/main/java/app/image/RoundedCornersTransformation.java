/*
 * Rounds the corners of a bitmap and keeps its original size. roundCorners draws a filled rounded
 * rectangle into a pool bitmap as a mask. It then draws the source over the mask with SRC_IN, so
 * source pixels remain only where the mask has coverage. The radius is part of the cache key.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public  class RoundedCornersTransformation extends BitmapTransformation{

    /**
     * Corner radius in pixels, used for both the x and y radius of the mask.
     */
    public int radius;
    public RoundedCornersTransformation(int radius){
        this.radius = radius;
    }
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool,toTransform);
    }
    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap){

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap result = pool.get(width,height,Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0.0f,0.0f,width,height);

        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(rect,radius,radius,paint);
        // Set only after the mask is drawn. Under SRC_IN the mask itself would be composited
        // against the empty bitmap and leave nothing.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap,0,0,paint);

        return result;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
