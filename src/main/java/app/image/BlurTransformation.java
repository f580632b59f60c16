/*
 * Blurs a bitmap as one step of Glide's transform pipeline. transform hands the input to
 * blurBitmap, which replaces a radius of zero or less with 25 and calls stackBlur. stackBlur blurs
 * a mutable copy, so the bitmap Glide passed in is only read. It makes two weighted passes that
 * use running sums: the first runs along rows into separate red, green and blue arrays, and the
 * second runs down columns and writes back into the pixel array. The same radius field feeds
 * updateDiskCacheKey, so blurs of different strength are cached apart.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation applying a stack blur. The radius is part of the disk cache key.
 */
public class BlurTransformation extends BitmapTransformation{
    /**
     * Blur radius in pixels. Each pass draws every output pixel from 2*radius+1 samples. stackBlur
     * and the cache key both read it.
     */
    public int radius;
    public BlurTransformation(int radius){
        this.radius = radius;

    }
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return blurBitmap(pool,toTransform);
    }

    private Bitmap blurBitmap(BitmapPool pool, Bitmap bitmap){

        // A null bitmap returns null before any pixel call in stackBlur.
        if(null == bitmap )
            return null;

        // The fallback is written into the field itself, so later cache keys also carry 25.
        if(radius <= 0)
            radius = 25;

        return stackBlur(bitmap,radius,pool);
    }

    // Stack blur: a horizontal pass fills r/g/b, a vertical pass writes back into pix keeping alpha
    private Bitmap stackBlur(Bitmap original, int radius,BitmapPool pool){


        // Copying with isMutable true gives a bitmap that setPixels can write to later.
        Bitmap bitmap = original.copy(original.getConfig(),true);
        int[] pix, r, g, b, vmin, sp;
        int w, h, wm, hm, wh, x, y, p, yp, stackpointer, rb, yw, yi;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        int size = w * h;
        pix = new int[size];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        wm = w - 1;

        hm = h - 1;
        wh = w * h;
        // div is the window length. Radius 2 gives div 5.
        int div = radius + radius + 1;
        r = new int[wh];
        g = new int[wh];
        b = new int[wh];
        vmin = new int[Math.max(w, h)];

        // divsum is the total of the triangle weights. For radius 2, (5+1)>>1 is 3, and squared
        // that is 9, which equals 1+2+3+2+1.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv turns a weighted sum into its average by lookup instead of division. A weighted sum
        // of 8-bit channels is at most 255*divsum, so 256*divsum entries cover every index.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }
        // Ring buffer holding the div samples of the current window, with three channels each.
        int[][] stack = new int[div][3];
        int stackstart;
        int rsum, gsum, bsum, rinsum, ginsum, binsum, routsum, goutsum, boutsum;
        yw = yi = 0;
        int r1 = radius + 1;
        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Seeds the window at the start of each row. Offsets left of 0 clamp to the first
            // pixel and offsets past wm clamp to the last. Weight rb rises from 1 at the edges to
            // radius+1 at the centre.
            for (int i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sp = stack[i + radius];
                sp[0] = (p & 0x00ff0000) >> 16;
                sp[1] = (p & 0x0000ff00) >> 8;
                sp[2] = (p & 0x000000ff);
                rb = r1 - Math.abs(i);
                rsum += sp[0] * rb;
                gsum += sp[1] * rb;
                bsum += sp[2] * rb;
                // The in sums hold the samples ahead of the centre, and the out sums hold the
                // centre and the samples behind it. Each slide adds the in sum to the weighted sum
                // and takes away the out sum.
                if (i > 0) {
                    rinsum += sp[0];
                    ginsum += sp[1];
                    binsum += sp[2];
                } else {
                    routsum += sp[0];
                    goutsum += sp[1];
                    boutsum += sp[2];

                }
            }
            stackpointer = radius;
            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // stackstart points at the oldest slot, the one that leaves the window. Adding div
                // keeps the modulo argument non-negative.
                stackstart = stackpointer - radius + div;
                sp = stack[stackstart % div];
                routsum -= sp[0];
                goutsum -= sp[1];
                boutsum -= sp[2];
                // Filled only on the first row and reused by every later row, because the clamped
                // index of the incoming column depends only on x.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sp[0] = (p & 0x00ff0000) >> 16;
                sp[1] = (p & 0x0000ff00) >> 8;
                sp[2] = (p & 0x000000ff);
                rinsum += sp[0];
                ginsum += sp[1];
                binsum += sp[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The new centre sample moves from the incoming half to the outgoing half.
                stackpointer = (stackpointer + 1) % div;
                sp = stack[(stackpointer) % div];

                routsum += sp[0];
                goutsum += sp[1];
                boutsum += sp[2];
                rinsum -= sp[0];
                ginsum -= sp[1];
                binsum -= sp[2];
                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top, and Math.max clamps those rows to row 0.
            yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sp = stack[i + radius];
                sp[0] = r[yi];
                sp[1] = g[yi];
                sp[2] = b[yi];

                rb = r1 - Math.abs(i);

                rsum += r[yi] * rb;
                gsum += g[yi] * rb;
                bsum += b[yi] * rb;

                if (i > 0) {
                    rinsum += sp[0];
                    ginsum += sp[1];
                    binsum += sp[2];
                } else {
                    routsum += sp[0];
                    goutsum += sp[1];
                    boutsum += sp[2];
                }

                // Once i reaches hm, yp stays at hm*w, so window samples below the image repeat
                // the last row.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {

                // Keeps each pixel's original alpha byte and replaces only its RGB with the
                // averaged values.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + div;
                sp = stack[stackstart % div];
                routsum -= sp[0];
                goutsum -= sp[1];
                boutsum -= sp[2];
                if (x == 0) {
                    // Stored as a row offset clamped to the last row. It is computed on column 0
                    // and reused by every later column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];
                sp[0] = r[p];
                sp[1] = g[p];
                sp[2] = b[p];
                rinsum += sp[0];
                ginsum += sp[1];
                binsum += sp[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sp = stack[stackpointer];
                routsum += sp[0];
                goutsum += sp[1];
                boutsum += sp[2];
                rinsum -= sp[0];
                ginsum -= sp[1];
                binsum -= sp[2];
                yi += w;
            }
        }
        // Writes the result into the copy, and the copy is what gets returned.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return  bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Class name joined with the radius, so radius 10 and radius 20 produce different keys.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
