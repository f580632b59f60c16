/*
 * Switches the status bar between dark and light icons by toggling a single flag in the window's
 * system UI visibility bits.
 */
package lib.core.product.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 浅色状态栏（light 为 true）用深色的文字和图标，否则用浅色的；6.0 以下的系统不支持，不做处理
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags and changes only the light-status-bar bit, so any other
        // visibility flags already set on the decor view keep their values.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
