/*
 * Reads the screen width in pixels from system display metrics, without needing a Context.
 */
package lib.base.product.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
