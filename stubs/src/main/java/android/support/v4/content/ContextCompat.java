package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the old support library's ContextCompat, which SmartRefreshLayout's MaterialHeader 2.1.0 still
 * calls: hands on to AndroidX.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
