/*
 * Compile-time constants: a debug switch and keys for third-party platforms.
 */
package common.app.core.config;

/**
 * 应用常量：第三方平台的 key 与调试开关
 */
public class AppConstants {
    /**
     * Inlined into every class that reads it, so changing it requires those callers to be
     * recompiled.
     */
    public static final boolean DEBUG = false;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String X_CODE = "YOUR_X_CODE";
    public static final String UMENG_KEY = "YOUR_UMENG_KEY";
}
