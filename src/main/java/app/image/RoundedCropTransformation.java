/*
 * Centre-crops a bitmap to the aspect ratio of the requested size and draws it with rounded
 * corners, with any of the four corners optionally left square. transform finds the largest crop
 * of that ratio that fits the source, scales the radius from target pixels to crop pixels, and
 * paints a rounded rectangle whose shader is shifted to the crop's centre. The pool taken from
 * Glide at construction supplies the output bitmap and also backs the returned resource. transform
 * reads the flags from setSquareCorners on every call, and they are part of the cache key.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCropTransformation implements Transformation<Bitmap> {
  public BitmapPool bitmapPool;
  /**
   * Corner radius measured in target-size pixels. transform converts it to crop pixels.
   */
  public float radius;
  public boolean squareTopLeft;
  public boolean squareTopRight;
  public boolean squareBottomLeft;
  public boolean squareBottomRight;

  public RoundedCropTransformation(Context context, float radius) {
    bitmapPool = Glide.get(context).getBitmapPool();
    this.radius = radius;
  }


  public void setSquareCorners( boolean squareTopLeft,  boolean squareTopRight,  boolean squareBottomLeft,  boolean squareBottomRight) {
    this.squareTopLeft = squareTopLeft;
    this.squareTopRight = squareTopRight;
    this.squareBottomLeft = squareBottomLeft;
    this.squareBottomRight = squareBottomRight;
  }

  @NonNull @Override public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
      int outWidth, int outHeight) {
    Bitmap source = resource.get();

    int finalWidth;
    int finalHeight;

    // Wide target: start from the full source width. For a 200x100 target on a 400x300 source,
    // height 400*0.5 = 200 fits. If the height came out larger than the source, height would take
    // the source height and width would follow from the ratio.
    if (outWidth > outHeight) {
      float aspectRatio = (float) outHeight / outWidth;
      finalWidth = source.getWidth();
      finalHeight = (int)(source.getWidth() * aspectRatio);
      if (finalHeight > source.getHeight()) {
        finalHeight = source.getHeight();
        finalWidth = (int)(source.getHeight() * ((float) outWidth / outHeight));
      }
    } else if (outWidth < outHeight) {
      float aspectRatio = (float) outWidth / outHeight;
      finalHeight = source.getHeight();
      finalWidth = (int)(source.getHeight() * aspectRatio);
      if (finalWidth > source.getWidth()) {
        finalWidth = source.getWidth();
        finalHeight = (int)(source.getWidth() * ((float) outHeight / outWidth));
      }
    } else {
      // Square target: the side is the smaller source dimension.
      finalHeight = Math.min(source.getWidth(), source.getHeight());
      finalWidth = finalHeight;
    }

    // Keeps the radius the same fraction of the height. With finalHeight 200 and outHeight 100, a
    // radius of 8 becomes 16.
    float radius = this.radius * (float) finalHeight / outHeight;

    Bitmap result = bitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
    // Falls back to a new bitmap when the pool returns none.
    if (result == null) {
      result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
    }

    Canvas   canvas = new Canvas(result);
    Paint    paint  = new Paint();

    BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
    // Offsets that centre the crop. Shifting the shader left and up by them makes crop pixel (0,0)
    // read source pixel (dx,dy). In the 400x300 example, dx is 0 and dy is 50.
    int          dx     = (source.getWidth()- finalWidth) / 2;
    int          dy     = (source.getHeight()- finalHeight) / 2;
    if (dx != 0 || dy != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-dx, -dy);
      shader.setLocalMatrix(matrix);
    }

    paint.setShader(shader);
    paint.setAntiAlias(true);

    RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    // a set flag covers that rounded corner with a square one
    if (squareTopLeft) {
      // The squares use the same shaded paint, so they show image pixels rather than a flat
      // colour.
      canvas.drawRect(0, 0, radius, radius, paint);
    }
    if (squareTopRight) {
      canvas.drawRect(canvas.getWidth()- radius, 0, canvas.getWidth(), radius, paint);
    }
    if (squareBottomLeft) {
      canvas.drawRect(0, canvas.getHeight()- radius, radius, canvas.getHeight(), paint);
    }
    if (squareBottomRight) {
      canvas.drawRect(canvas.getWidth()- radius, canvas.getHeight()- radius,
          canvas.getWidth(), canvas.getHeight(), paint);
    }

    // Wrapping the result with the pool lets Glide return the bitmap to that pool when the
    // resource is recycled.
    return BitmapResource.obtain(result, bitmapPool);
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The radius and all four flags go into the key, so each combination is cached separately.
    messageDigest.update((getClass().getName() + radius + squareTopLeft + squareTopRight + squareBottomLeft
        + squareBottomRight).getBytes(CHARSET));
  }
}
