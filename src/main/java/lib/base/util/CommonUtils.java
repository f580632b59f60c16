/*
 * Builds app file paths from RuntimeData's context and classifies urls by their host.
 */
package lib.base.util;

import com.app.model.RuntimeData;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 应用的文件根目录 */
    public static String getRootPath() {
        return RuntimeData.getInstance().getContext().getFilesDir().getPath();
    }

    /** 主题包解压的目录 */
    public static String getThemePath() {
        return getRootPath() + "/dist";
    }

    /** scheme 后面是完整的主机地址（而不是服务器上的相对路径）时为 true */
    public static boolean isUrl(String url) {
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        return host.contains(".") || host.contains(":");
    }
}
