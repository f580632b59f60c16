/*
 * Process-wide state object. init copies the saved session values from SpStorage and registers
 * them as common request fields on HTTPCaller, and the setters keep memory, storage and request
 * fields in step. The act and agree-privacy flags are read from storage on every call, while login
 * status, cid and the current activity live only in memory. The server address comes from a JVM
 * system property, and getURL joins it to request paths.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.model.net.HTTPCaller;

import java.util.HashMap;
import java.util.Map;

import lib.base.core.WeexAdapter;
import lib.core.util.SpStorage;

/**
 * 运行时数据：会话、当前界面、服务器地址等。子类（CardRuntimeData）创建后即是唯一实例。
 */
public class RuntimeData {
    /** 服务器地址的设置项，启动时设置；未设置时为空，所有请求都不发出 */
    public static final String SERVER_URL_SETTING = "app.server_url";
    /** 地点联想接口的主机地址的设置项 */
    public static final String AUTOSUGGEST_HOST_SETTING = "app.autosuggest_host";

    /**
     * Written by every constructor call, so the most recently created instance is the one
     * getInstance returns.
     */
    private static RuntimeData instance;

    private Context context;
    private AppConfig appConfig;
    private Activity currentActivity;
    private String sid;
    private String cid;
    private String cidFrom;
    private boolean loginStatus;
    private String themeVersion;
    private ThemeConfig themeConfig;
    private WeexAdapter weexAdapter;
    private boolean hasNewVersion;
    private String userId;
    public boolean isNetUsable = true;
    /**
     * getHeaders returns this map itself, so callers add and remove entries on one shared map.
     */
    private final Map<String, String> headers = new HashMap<>();

    protected RuntimeData() {
        instance = this;
    }

    public static RuntimeData getInstance() {
        // Falls back to a base RuntimeData when nothing has been created yet; a subclass built
        // afterwards replaces it.
        if (instance == null) {
            new RuntimeData();
        }
        return instance;
    }

    public void init(Context context, AppConfig appConfig) {
        // Keeps the application context, so holding it in the static instance does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        sid = SpStorage.getInstance().getString("sid");
        themeVersion = SpStorage.getInstance().getString("theme_version");
        // Must come after sid is read, or the stored session would not be sent with requests.
        initCommonField();
    }

    /** 每个请求都带上的公共参数 */
    public void initCommonField() {
        // sid is sent even when it is null; api_version, version_code and channel are added only
        // once appConfig is set.
        HTTPCaller.Instance().updateCommonField("sid", sid);
        if (appConfig != null) {
            HTTPCaller.Instance().updateCommonField("api_version", appConfig.api_version);
            HTTPCaller.Instance().updateCommonField("version_code", String.valueOf(appConfig.version_code));
            HTTPCaller.Instance().updateCommonField("channel", appConfig.channel);
        }
        HTTPCaller.Instance().updateCommonField("os", "android");
    }

    public String getCurrentServerUrl() {
        // Read from the JVM system properties on every call, so a later System.setProperty changes
        // every url built after it.
        return System.getProperty(SERVER_URL_SETTING, "");
    }

    public String getURL(String path) {
        String server = getCurrentServerUrl();
        return server.endsWith("/") || path.startsWith("/") ? server + path : server + "/" + path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getSid() {
        return sid;
    }

    /** sid 保存下来，并作为公共参数随请求发送 */
    public void setSid(String sid) {
        this.sid = sid;
        // Saved so that init restores it on the next start, and pushed to HTTPCaller so the next
        // request carries it.
        SpStorage.getInstance().putString("sid", sid);
        HTTPCaller.Instance().updateCommonField("sid", sid);
    }

    public String getCid() {
        return cid;
    }

    public String getCidFrom() {
        return cidFrom;
    }

    public void setCid(String cid, String from) {
        this.cid = cid;
        this.cidFrom = from;
    }

    /** 设备是否已激活，和同意隐私政策一样保存下来 */
    public boolean isAct() {
        // Reads storage on every call instead of caching, so the value survives restarts.
        return SpStorage.getInstance().getBoolean("act");
    }

    public void setAct(boolean act) {
        SpStorage.getInstance().putBoolean("act", act);
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        // Held only in memory, so it is false again at each process start.
        this.loginStatus = loginStatus;
    }

    public String getThemeVersion() {
        // An unset or empty version is reported as 0, as it is before any theme has been saved.
        return TextUtils.isEmpty(themeVersion) ? "0" : themeVersion;
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
        SpStorage.getInstance().putString("theme_version", themeVersion);
    }

    public boolean isAgreePrivacy() {
        return SpStorage.getInstance().getBoolean("agree_privacy");
    }

    public void setAgreePrivacy(boolean agree) {
        SpStorage.getInstance().putBoolean("agree_privacy", agree);
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public WeexAdapter getWeexAdapter() {
        return weexAdapter;
    }

    public void setWeexAdapter(WeexAdapter weexAdapter) {
        this.weexAdapter = weexAdapter;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    /** 后台服务开始工作时，让它的请求也带上公共参数 */
    public void initLazy() {
        // Repeats the same common-field step that init ends with, using the current sid and
        // config.
        initCommonField();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 来源渠道，网页地址的 fr 参数 */
    public String getFR() {
        // Returns an empty string instead of null when the config or its channel is missing.
        return appConfig == null || appConfig.channel == null ? "" : appConfig.channel;
    }
}
