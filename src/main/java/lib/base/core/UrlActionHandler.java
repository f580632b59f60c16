/*
 * Declares the app's url and function handler. It covers fetching configuration, protocol urls,
 * themes, updates and payment options through DataCallback; opening pages, urls and weex pages;
 * session and login changes; payments by channel; device actions such as dialling, SMS, browser,
 * download and location; and page lifecycle events. AppFunctionRouter in this document defines
 * same-signature methods for onPageLoaded, logout, openBind, openAuth and showAuthPending, and
 * calls openPage and updateSid without declaring them.
 */
package lib.base.core;

import android.content.Context;

import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;

import java.util.HashMap;

import app.core.callback.DataCallback;
import app.core.callback.JsCallback;
import lib.base.widget.ProgressListener;

/**
 * 应用的地址与功能处理者（AppFunctionRouter 实现）
 */
public interface UrlActionHandler {
    void fetchGeneralResult(DataCallback<GeneralResultP> callback);

    void loadProtocolUrls(DataCallback<ProtocolUrlListP> callback);

    void checkTheme(boolean forceUpdate, DataCallback<Boolean> callback);

    void checkUpdate(boolean force, DataCallback<UpdateP> callback);

    void loadThemes(DataCallback<ClientThemesP> callback);

    void loadPayments(String url, DataCallback<PaymentsP> callback);

    /**
     * AppFunctionRouter routes resolved schemes, the return-box button and bind urls through this
     * method.
     */
    void openPage(String url);

    void openPageWithParam(String url, String param);

    void loadPageWithParam(String url, String param);

    void openUrl(String url, boolean full);

    void openWeex(String name, String param, String method, JsCallback callback, boolean popReturn);

    void openWeexPage(String name, String param, String method, JsCallback callback, boolean popReturn, boolean sidLock);

    boolean shouldOverrideUrl(String url);

    void onPageLoaded(String url);

    void updateSid(String sid);

    /**
     * AppFunctionRouter.openBind calls the two-argument form with a null callback.
     */
    void updateSid(String sid, JsCallback callback);

    void syncUserSession();

    void reportCid();

    void setLoginStatus(boolean status);

    void onLogin();

    void onLogout();

    /**
     * AppFunctionRouter's version tells the server, clears the local user and sid, and then
     * reactivates the device.
     */
    void logout();

    void openBind(String sid, String url);

    void openAuth();

    void showAuthPending();

    boolean isPaymentSuccess(String url);

    boolean handleWeixinPay(PayForm payInfo);

    boolean handleAlipayPay(PayForm payInfo);

    boolean handleAlipayAcquire(PayForm payInfo);

    boolean handleBalancePay(PayForm payInfo);

    boolean handleCustomAction(String action, String param);

    void onCustomEvent(String event);

    /**
     * Paired with setWeexAdapter. WeexAdapter is the dynamic-page host type declared beside this
     * interface.
     */
    WeexAdapter getWeexAdapter();

    void setWeexAdapter(WeexAdapter weexAdapter);

    void refreshWeex();

    void refreshWeexJs(Form form);

    void sendGlobalEvent(String name, HashMap<String, Object> params);

    void dialPhone(String phoneNumber);

    void openSms(String phone, String msg);

    void openBrowserApp(String url);

    void downloadApp(String url, String name, String icon, boolean isInstall);

    void installApkFile(Context context, String filePath);

    void notifyProgress(int progress, ProgressListener listener);

    void onProgress(int progress);

    void startLocation();

    void stopLocation();

    void requestLocation(DataCallback<double[]> callback);

    void registerComponent();

    void releaseResources();

    void requestWithParams(String path, String key, String value, DataCallback<GeneralResultP> callback);

    void submitFormData(Form form);

    void setLoading(boolean loading);

    void handleCallback(String method, JsCallback callback);

    void handleObject(Object obj);

    void handleString(String message);

    void onShare(ShareB share);

    void onMessage(String message);

    void onRefresh(String content);

    void onReload();

    void onStart();

    void onClose();

    void onDestroy();

    void onError(String errorInfo);
}
