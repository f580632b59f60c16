package app.net.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.core.callback.DataCallback;
import app.router.BaseUrlHandler;
import app.core.callback.JsCallback;
import app.core.pay.PayManager;
import com.core.product.notification.NotificationStateManager;
import app.service.ServiceLocator;
import lib.core.base.util.AppInstallChecker;
import lib.core.util.AppUtils;
import lib.core.util.Logger;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.baseproduct.utils.GaoDeLocationManager;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;

/**
 * {@code WebBridge} 作为 WebView 与原生 App 之间的桥接控制器。它实现了
 * {@link BaseUrlHandler} 定义的导航与回调，并通过 {@link
 * JavascriptInterface} 暴露少量原生能力给 H5 页面。
 *
 * <h3>核心职责</h3>
 * <ul>
 * <li><strong>JS 与原生通信</strong> - 提供 {@code bc_} 开头的 JavaScript
 * 方法（静音控制、获取设备 ID、关闭窗口）以及应用安装检测</li>
 * <li><strong>URL 处理</strong> - 按 URL 选择打开的 Web 页面，处理 {@code weixin://}</li>
 * <li><strong>定位与支付</strong> - 管理高德定位，调用支付</li>
 * </ul>
 *
 * @see BaseUrlHandler
 * @see WebForm
 * @see PayForm
 */
public abstract class WebBridge extends BaseUrlHandler {

	/**
	 * This is null until requestLocation builds it, and requestLocation replaces it on each call.
	 * startLocation and stopLocation do nothing while it is null.
	 */
	public GaoDeLocationManager locationManager = null;
	public String lock = "";
	public boolean componentRegistered = false;
	public long lastTime = 0L;

	// ========== LOGIC
	@Override
	public void stopLocation() {
		if (locationManager != null) {
			locationManager.stop();
		}
	}

	@Override
	public void fetchGeneralResult(DataCallback<GeneralResultP> callback) {
		ServiceLocator.getApiService().activateDevice(callback);
	}

	@Override
	public void checkUpdate(boolean force, DataCallback<UpdateP> callback) {
		// The force flag is not passed on, because the service call takes only the callback.
		ServiceLocator.getApiService().checkUpdate(callback);
	}

	@Override
	public void releaseResources() {
		NotificationStateManager.getInstance().release();
	}

	@Override
	public void registerComponent() {
		synchronized (lock) {
			if (componentRegistered) {
				return;
			}
			componentRegistered = false;
		}
		try {
			componentRegistered = true;
		} catch (Exception e) {
			Logger.error("XX", "registerComponent:" + e.toString());
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onReload() {
	}

	@Override
	public void onRefresh(String content) {
	}

	@Override
	public void onStart() {
	}

	public void onResume() {
	}

	@Override
	public void onError(String errorInfo) {
	}

	public void onBackPressed() {
	}
	// ========== PAY SERVICE

	@Override
	public boolean handleWeixinPay(PayForm paidForm) {
        // Returns false without contacting any payment service.
        return false;
    }

	@Override
	public boolean handleAlipayPay(PayForm paidForm) {
		// The result is whatever the payment manager's pay call returns for this form.
		return PayManager.getInstance().pay(paidForm);
	}

	// ========== BEHAVIORS
	@Override
	public void onShare(ShareB share) {

	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void reportCid() {
		// Reads the push client id and its source from RuntimeData at call time and sends both.
		// Nothing comes back to the caller.
		ServiceLocator.getApiService().registerPushCid(RuntimeData.getInstance().getCid(),
				RuntimeData.getInstance().getCidFrom());
	}

	// ========== PRE BEHAVIORS

	@Override
	public void startLocation() {
		if (locationManager != null) {
			locationManager.start();
		}
	}

	@Override
	public void requestLocation(DataCallback<double[]> callback) {
		// Each request builds a fresh location manager from the RuntimeData context. An existing
		// manager is stopped first, so the old one is not left running beside the new one.
		if (locationManager == null) {
			locationManager = new GaoDeLocationManager(RuntimeData.getInstance()
					.getContext());
		} else {
			stopLocation();
			locationManager = new GaoDeLocationManager(RuntimeData.getInstance()
					.getContext());
		}
		// The callback receives a double array whose layout is set by the location manager.
		locationManager.getLocation(callback);
	}

	public void handleForm(BaseForm form) {

	}

	@Override
	public boolean handleAppAction(String url) {
		return super.handleAppAction(url);
	}

	@Override
	public void handleCallback(String method, JsCallback callback) {

	}

	@Override
	public void handleObject(Object obj) {

	}

	// ========== CALL BEHAVIORS

	@Override
	public void handleString(String message) {

	}

	@Override
	public void submitFormData(Form form) {

	}

	@Override
	public void requestWithParams(String path, String key, String value,
								  DataCallback<GeneralResultP> callback) {

	}

	/**
	 * 按 URL 选择全屏页、支付页或普通 Web 页打开.
	 *
	 * @param url  (要打开的地址)
	 * @param full
	 */
	@Override
	public void openUrl(String url, boolean full) {
		WebForm form = new WebForm();
		form.setUrl(url);

		if (url.indexOf("m/streetscapes/free_bd_map") > -1
				|| url.indexOf("m/streetscapes/bd_map") > -1
				|| url.indexOf("m/streetscapes/gg_map") > -1) {
			openWebPage(FullScreenWebActivity.class, url, true);
			return;
		}
		// A URL containing the current server base URL opens in the app's own web screens. The
		// products index goes to the payment page, and everything else goes to the plain web page.
		// Any other host opens full screen. The full argument plays no part, since each branch
		// passes true.
		if (url.indexOf(RuntimeData.getInstance().getCurrentServerUrl()) != -1) {
		    if(url.indexOf("m/products/index") > -1){
				openWebPage(PayWebActivity.class, url, true);
			} else {
				openWebPage(WebActivity.class, url, true);
			}
		} else {
			openWebPage(FullScreenWebActivity.class, url, true);
		}
	}

	@Override
	public void loadProtocolUrls(DataCallback<ProtocolUrlListP> callback) {

	}

	@Override
	public void loadPayments(String URL, DataCallback<PaymentsP> callback) {
		// Issues a GET to the given URL and hands the reply, typed as PaymentsP, to the callback.
		HTTPCaller.Instance().get(PaymentsP.class, URL, callback);
	}

	@Override
	public void loadThemes(DataCallback<ClientThemesP> callback) {
		// 后台没有主题接口：回答没有新主题，主题检查照常结束
		callback.dataCallback(null);
	}

	@Override
	public void setLoading(boolean loading) {

	}

	public abstract void resolveScheme(String url);

	public abstract void showReturnBox(BaseActivity activity, ReturnBoxP returnBox);

/* ------------------------------------------------------------------------------------------ */

	/* 切换支付页的播放状态，0 时播放 */
	@JavascriptInterface
	public void bc_Mute(int mute) {
		// Called from page script, so it can run off the main thread. It acts only when the front
		// activity is the payment page, and any nonzero value, not just 1, stops playback.
		Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if (currentActivity != null
				&& currentActivity instanceof PayWebActivity) {
			((PayWebActivity) currentActivity).playOrStop((0 == mute ? true : false));
		}

	}

	/**
	 * 获取设备ID
	 */
	@JavascriptInterface
	public String bc_getDeviceId() {
		// The current activity may be null here. The fallback means page script always receives a
		// string, never null.
		String deviceId = AppUtils.getDeviceId(RuntimeData.getInstance().getCurrentActivity());
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		return "";
	}

	/**
	 * 关闭窗口
	 */
	@JavascriptInterface
	public void bc_popWindow() {
		Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		// A call made while some other kind of activity is in front does nothing.
		if (currentActivity != null && currentActivity instanceof WebActivity) {
			currentActivity.finish();
		}

	}

/*---------------------------------------------------------------------------------*/
@Override
public boolean shouldOverrideUrl(String urlStr) {

	// 打开微信
	if (urlStr != null && urlStr.equals("weixin://")) {
		Intent intent = new Intent();
		ComponentName cn = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cn);

		try {
			RuntimeData.getInstance().getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(RuntimeData.getInstance().getContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
		}

		// Returns true even when the launch failed, so the WebView never tries to load the scheme
		// itself.
		return true;
	}

	return super.shouldOverrideUrl(urlStr);

}


/**
 * 判断是否安装某软件
 * @param key
 * @return 1 已安装 0 未安装
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@JavascriptInterface
public int isAvilibleApp(String key) {
	// A null or empty key reports 0 without touching the activity.
	if (TextUtils.isEmpty(key)) {
		return 0;
	}
	// The activity comes from CardRuntimeData, not from the RuntimeData used elsewhere in this
	// class. A missing, destroyed or finishing activity also yields 0, so 0 means either not
	// installed or not checkable. isDestroyed needs API level 17, hence the TargetApi annotation.
	Activity currentActivity = CardRuntimeData.getInstance()
			.getCurrentActivity();
	if (currentActivity != null &&!currentActivity.isDestroyed() &&!currentActivity.isFinishing()) {
		boolean installed = AppInstallChecker.isAppInstalled(currentActivity, key);
		if (installed) {
			return 1;
		}
	}
	return 0;
}

}
