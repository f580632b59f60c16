package common.framework.base.util;

import android.content.Context;

/**
 * 保存应用的 Context
 */
public class AppContextUtil {
    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an Activity.
        AppContextUtil.context = context.getApplicationContext();
    }
}
