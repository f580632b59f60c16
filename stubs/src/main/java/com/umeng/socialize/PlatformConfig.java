package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: the WeChat keys are accepted and kept nowhere.
 */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
