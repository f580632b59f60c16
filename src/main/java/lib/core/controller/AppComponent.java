/*
 * Extends AppController into the single app-wide object; getInstance and getController both return
 * the same lazily created instance. init wires up the runtime data and the url handler. After
 * that, navigation, connectivity checks, downloads and location requests run through the shared
 * RuntimeData context and the url handler. Background work such as downloads is handed by intent
 * to the service class named in the app config.
 */
package lib.core.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.app.baseproduct.model.CardRuntimeData;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;

import app.core.callback.DataCallback;

/**
 * 全局组件（单例）：启动、界面跳转、网络状态
 */
public class AppComponent extends AppController {
    public static AppComponent instance;

    public static AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    public static AppController getController() {
        return getInstance();
    }

    /**
     * The runtime data is initialized and the url handler set before refreshState, which reaches
     * the system connectivity service through getContext().
     */
    public void init(Context context, AppConfig config, RuntimeData runtimeData) {
        runtimeData.init(context, config);
        urlHandler = config.appFunctionRouter;
        refreshState();
    }

    /** 交给后台服务下载 */
    public void download(DownloadTask task) {
        Intent intent = new Intent(getContext(), getConfig().service);
        // Type 2 sets this request apart from the type 3 update check that checkUpdate sends to
        // the same service class.
        intent.putExtra("type", 2);
        intent.putExtra("down", task);
        getContext().startService(intent);
    }

    /** 回到前台时刷新网络状态 */
    public static void refreshState() {
        // Stores the result in RuntimeData's isNetUsable field, which keeps that value until the
        // next call.
        RuntimeData.getInstance().isNetUsable = getInstance().isNetAvailable();
    }

    /** 进程被回收后界面恢复时调用 */
    public void recoverApp(Activity activity) {
        RuntimeData.getInstance().setCurrentActivity(activity);
        refreshState();
    }

    /** 激活设备 */
    public void initApp(DataCallback<GeneralResultP> callback) {
        getUrlHandler().fetchGeneralResult(callback);
    }

    public void getProtocolUrls(DataCallback<ProtocolUrlListP> callback) {
        getUrlHandler().loadProtocolUrls(callback);
    }

    public void exitApp() {
        CardRuntimeData.getInstance().finishActivityAll();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(Intent intent) {
        // The cast is unchecked, so a mismatched T fails with ClassCastException where the caller
        // assigns the result; a null intent gives null.
        return intent == null ? null : (T) intent.getSerializableExtra("param");
    }

    /** 打开界面，param 放在 "param" 里；clean 时清掉它上面的界面；requestCode 大于 -1 时等待结果 */
    public void goTo(Activity activity, Class<? extends Activity> cls, Form param, boolean clean, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (param != null) {
            intent.putExtra("param", param);
        }
        if (clean) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // A code of 0 or more starts the activity for a result; -1 or any lower value starts it
        // normally.
        if (requestCode > -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which reads as unavailable.
        return info != null && info.isConnected();
    }

    /** 打开系统的网络设置 */
    public void openNetwork() {
        // The new-task flag lets the start succeed when getContext() is not an Activity.
        getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 定位：回调 {纬度, 经度}，先给最近一次的位置，之后每次更新都回调，直到 stopLocation */
    public void startLocation(DataCallback<double[]> callback) {
        // The callback is handed to the url handler before location starts; stopLocation ends the
        // updates.
        getUrlHandler().requestLocation(callback);
        getUrlHandler().startLocation();
    }

    public void stopLocation() {
        getUrlHandler().stopLocation();
    }

    /** 首页海报流程结束：记下是否还要在回到界面时查询会员状态（CardRuntimeData 的 isGetPost） */
    public void onPostersFinished(boolean isGetPost) {
        CardRuntimeData.getInstance().setGetPost(isGetPost);
    }
}
