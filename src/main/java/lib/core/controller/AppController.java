/*
 * Holds state and actions shared across the app. The url handler receives most network, theme and
 * update calls, and an in-memory map holds temporary key-value data. Helpers build server URLs
 * carrying the session id and start activities or local broadcasts. getInstance returns the
 * AppComponent singleton, and the session and version controller getters return this same object,
 * so all callers share one url handler and one temporary map. Context, config, current activity
 * and sid are read from RuntimeData on every call, not cached.
 */
package lib.core.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.UpdateP;

import java.util.HashMap;
import java.util.Map;

import app.core.callback.DataCallback;
import app.core.callback.JsCallback;
import lib.base.core.UrlActionHandler;
import lib.base.util.CommonUtils;
import lib.core.util.SpStorage;

/**
 * 应用控制器：会话、版本、临时数据与全局广播
 */
public class AppController {
    /**
     * Set by AppComponent.init. It is null until then; isReady reports this, and the delegating
     * methods depend on it.
     */
    public UrlActionHandler urlHandler;
    /**
     * Lives only in memory in this object, so its entries are lost when the process ends.
     */
    private final Map<String, Object> tempData = new HashMap<>();

    public static AppController getInstance() {
        return AppComponent.getInstance();
    }

    public UrlActionHandler getUrlHandler() {
        return urlHandler;
    }

    /** 网页组件可用：应用的地址处理者已就绪 */
    public boolean isReady() {
        return urlHandler != null;
    }

    public AppConfig getConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    public Activity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    public CoreActivity getCurrentCoreActivity() {
        Activity activity = getCurrentActivity();
        // Returns null both when no activity is current and when the current one is not a
        // CoreActivity.
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    /** 会话（sid）的管理者 */
    public AppController getSessionController() {
        return this;
    }

    /** 还没有会话（设备从未激活）时为 null */
    public String getSid() {
        String sid = RuntimeData.getInstance().getSid();
        // An empty stored sid is reported as null, so callers only need to test for null.
        return TextUtils.isEmpty(sid) ? null : sid;
    }

    /** 保存新的 sid，之后的请求都带上它 */
    public void updateSid(String sid, JsCallback callback) {
        // Later getSid calls, and so buildUrl, see the new value.
        RuntimeData.getInstance().setSid(sid);
    }

    public void saveStableVersion(int version) {
        SpStorage.getInstance().putInt("android_stable_version", version);
    }

    /** 检查并加载界面模板（主题），完成后回调是否可用 */
    public void loadTemplate(boolean force, DataCallback<Boolean> callback) {
        getUrlHandler().checkTheme(force, callback);
    }

    /** 版本更新的管理者 */
    public AppController getVersionController() {
        return this;
    }

    /** 版本信息在检查更新时向服务器取得，这里没有要准备的 */
    public void init() {
    }

    public void checkUpdate(boolean force, DataCallback<UpdateP> callback) {
        getUrlHandler().checkUpdate(force, callback);
    }

    /** 交给后台服务检查更新，show 为 true 时显示检查进度与结果 */
    public void checkUpdate(boolean show) {
        // Does nothing until a config with a service class is present.
        if (getConfig() == null || getConfig().service == null) {
            return;
        }
        Intent intent = new Intent(getContext(), getConfig().service);
        intent.putExtra("type", 3);
        intent.putExtra("isshow", show);
        getContext().startService(intent);
    }

    public void createShortcut(Context context, int iconResId, String className) {
        // Pinned shortcuts need API 26, so older systems get nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(context, className);
        // The class name serves as both the shortcut id and the launch target; the label is the
        // app's own label.
        manager.requestPinShortcut(new ShortcutInfo.Builder(context, className)
                .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setIcon(Icon.createWithResource(context, iconResId)).setIntent(intent).build(), null);
    }

    /** 应用内广播，form 放在 "param" 里 */
    public void sendBroadcast(Intent intent, Form form) {
        if (form != null) {
            intent.putExtra("param", form);
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void putTempData(String key, Object value) {
        tempData.put(key, value);
    }

    public Object getTempData(String key, Object defaultValue) {
        // containsKey separates a stored null from a missing key: after putTempData(k, null),
        // getTempData(k, d) returns null, not d.
        return tempData.containsKey(key) ? tempData.get(key) : defaultValue;
    }

    public void removeTempData(String key) {
        tempData.remove(key);
    }

    /** 读取临时数据，remove 为 true 时读后删除 */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, boolean remove) {
        // With remove true, the entry is taken out in the same call, so a second read returns
        // null.
        return (T) (remove ? tempData.remove(key) : tempData.get(key));
    }

    public String resolveUrl(String url) {
        // Null or empty input is returned as is, since buildUrl needs a non-null string.
        return TextUtils.isEmpty(url) ? url : buildUrl(url);
    }

    /** 服务器的地址：相对路径补上服务器地址，并带上 sid */
    public String buildUrl(String url) {
        if (!url.contains("://")) {
            // A relative path gets a leading slash and is resolved by RuntimeData, so user/info is
            // looked up as /user/info.
            url = RuntimeData.getInstance().getURL(url.startsWith("/") ? url : "/" + url);
        }
        String server = RuntimeData.getInstance().getCurrentServerUrl();
        // The sid is appended only for this app's server, only when a sid exists, and only once.
        // With sid abc, server plus /a?x=1 becomes server plus /a?x=1&sid=abc, and server plus /a
        // becomes server plus /a?sid=abc.
        if (!TextUtils.isEmpty(server) && url.startsWith(server) && !TextUtils.isEmpty(getSid()) && !url.contains("sid=")) {
            url += (url.contains("?") ? "&" : "?") + "sid=" + getSid();
        }
        return url;
    }

    /** 网页打开前的地址：应用自己的 url:// urls:// 换成网页能打开的地址 */
    public String prepareUrl(String url, boolean exitable) {
        if (url.startsWith("url://") || url.startsWith("urls://")) {
            String rest = url.substring(url.indexOf("://") + 3);
            return CommonUtils.isUrl(url) ? (url.startsWith("url://") ? "http://" : "https://") + rest : buildUrl(rest);
        }
        return url;
    }

    /** 主题包中的本地页面 */
    public String getLocalUrl(String url) {
        return "file://" + CommonUtils.getThemePath() + "/" + url;
    }

    public void startActivity(Class<? extends Activity> cls, Form form) {
        openActivity(cls, form, false, 0);
    }

    /** 从当前界面打开新界面，form 放在 "param" 里；clean 时清掉它上面的界面 */
    public void openActivity(Class<? extends Activity> cls, Form form, boolean clean, int flags) {
        Activity current = getCurrentActivity();
        Intent intent = new Intent(getContext(), cls);
        if (form != null) {
            intent.putExtra("param", form);
        }
        // Zero or negative flags add nothing.
        intent.addFlags(flags > 0 ? flags : 0);
        if (clean) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Without a current activity, the start goes through the context, which needs the new-task
        // flag.
        if (current == null) {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            current.startActivity(intent);
        }
    }
}
