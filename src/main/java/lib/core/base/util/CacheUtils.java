/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively; a missing external directory counts as empty.
 */
package lib.core.base.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Bytes become megabytes with up to two decimals: 1572864 bytes gives 1.5 and the text
        // 1.5MB, and an empty cache gives 0MB.
        return new DecimalFormat("0.##").format(size / 1024f / 1024f) + "MB";
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because a directory can only be deleted once it is empty.
            // The two top cache directories themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }
}
