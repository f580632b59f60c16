/*
 * Thin wrapper over android.util.Log that prints nothing unless the public static enabled flag is
 * set. The one-argument forms use a fixed default tag. The short v, d, w and e names and log all
 * forward to the longer level methods, so the flag is checked in one place per level.
 */
package lib.core.util;

import android.util.Log;

/**
 * 日志输出，只在 enabled 为 true 时打印
 */
public class Logger {
    private static final String TAG = "XX";

    /**
     * Off by default. Any code can switch all output on or off by assigning this field.
     */
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        // Concatenating with an empty string turns a null message into the text "null" before it
        // reaches Log.
        if (enabled) Log.v(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, "" + msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, "" + msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, "" + msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, "" + msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
