/*
 * Formats second-based timestamps as calendar dates.
 */
package lib.base.product.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /** 秒级时间戳转成 yyyy-MM-dd */
    public static String formatDate(long seconds) {
        // Seconds times 1000 gives milliseconds. In a UTC+8 zone, 86400 formats as 1970-01-02.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
