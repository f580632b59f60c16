/*
 * Checks whether a path exists on the file system and treats a null path as missing.
 */
package lib.core.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
