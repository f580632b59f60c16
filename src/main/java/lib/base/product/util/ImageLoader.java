/*
 * Loads a network image into a view with Glide.
 */
package lib.base.product.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // A missing context or view skips the request. A null url is still passed to Glide.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
