/*
 * Groups static helpers: page opening and network checks forwarded to the shared AppComponent, a
 * package-installed check, status bar height, dp-to-pixel conversion, media duration lookup and a
 * null-safe list emptiness check.
 */
package lib.core.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.List;

import lib.core.controller.AppComponent;

/**
 * 常用的静态工具：打开应用内地址、安装检查、尺寸换算
 */
public class AppInstallChecker {

    /** 交给应用的地址处理者打开（url://、app://、m/… 等） */
    public static void openUrl(String url) {
        // Needs AppComponent.init to have set the url handler first; before that, getUrlHandler
        // returns null.
        AppComponent.getInstance().getUrlHandler().openPage(url);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for an unknown package, which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, giving a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 当前网络是否可用 */
    public static boolean isNetworkAvailable() {
        return AppComponent.getInstance().isNetAvailable();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest integer: 10 dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 媒体文件（本地路径或网络地址）的时长，毫秒数的文本；读不出时为 null */
    public static String getMediaDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any source starting with http, including https, uses the header-map overload for
            // network sources. A null source throws inside the try and also yields null.
            if (source.startsWith("http")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Release runs on every path, and its own failure is ignored so it cannot replace the
            // returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
