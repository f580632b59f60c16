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
}
