/*
 * Plain holder of app-wide settings that the application fills in. Most fields are public and set
 * directly, while debug is static and shared by every instance.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import common.app.core.config.AppFunctionRouter;
import lib.core.util.Logger;

/**
 * 应用配置，在 Application 中填写后交给 AppComponent
 */
public class AppConfig {
    /**
     * Static, so any code can read it without holding the config; setDebug keeps it in step with
     * Logger.
     */
    public static boolean debug = false;

    public int notificationIcon;
    public String ip;
    public String xCode;
    public Class service;
    public String umengKey;
    public String channel;
    public Class<? extends Activity> startActivity;
    public Class<? extends Activity> mainActivity;
    public Class pushService;
    public Class notificationReceiver;
    public AppFunctionRouter appFunctionRouter;
    public boolean useOtherLocationSDK;
    public String api_version;
    public boolean isEncryption;
    public String key;
    public WeChatConfig weChatConfig;
    public int version_code;
    public String mainPage;
    public int iconResourceId = -1;
    public String shortcutClassName;

    /**
     * version_code stays 0 if the package lookup fails, because the error is only logged.
     */
    public AppConfig(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version_code = info.versionCode;
        } catch (Exception e) {
            Logger.error("AppConfig", e.toString());
        }
    }

    public void setDebug(boolean debug) {
        AppConfig.debug = debug;
        // Logger output follows the same switch, so turning debug off also turns Logger off.
        Logger.enabled = debug;
    }

    /**
     * Fixed to false here; a subclass can override it, and isUseZip, to change the answer.
     */
    public boolean isDynamicTab() {
        return false;
    }

    public boolean isUseZip() {
        return false;
    }

    /**
     * Pairs the WeChat app id with its secret, both stored exactly as given.
     */
    public static class WeChatConfig {
        public String appId;
        public String secret;

        public WeChatConfig(String appId, String secret) {
            this.appId = appId;
            this.secret = secret;
        }
    }
}
