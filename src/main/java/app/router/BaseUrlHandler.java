package app.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lib.core.controller.AppComponent;
import lib.core.controller.AppController;
import app.core.callback.DataCallback;
import lib.base.core.UrlActionHandler;
import lib.base.core.WeexAdapter;
import lib.core.download.DownloadListener2;
import lib.core.download.DownloadManager;
import lib.core.util.AppUtils;
import lib.base.util.CommonUtils;
import lib.core.util.Logger;
import app.core.callback.JsCallback;
import lib.core.widget.ProgressDialog2;
import lib.base.widget.ProgressListener;

import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.TabbarForm;
import com.app.model.form.WebForm;
import com.app.model.form.WeexEventForm;
import com.app.model.protocol.bean.ClientUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseUrlHandler implements UrlActionHandler {

    /**
     * Taken from AppComponent in the constructor; most navigation and URL building below goes
     * through it.
     */
    public AppController appController = null;

    /**
     * Shared progress dialog for notified downloads; it stays null until the first such download
     * starts, and is then reused for all later ones.
     */
    public ProgressDialog2 progress = null;

    /**
     * Message codes for handler: msgUpdate carries a DownloadTask for a progress refresh, and
     * msgSuccess carries one whose saved file is to be installed.
     */
    public final  int msgUpdate = 1;
    public final  int msgSuccess = 2;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this object; download updates and successes are posted here as messages rather than
     * handled inside the listener.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgUpdate:
                    if (msg.obj != null) {
                        DownloadTask file = (DownloadTask) msg.obj;
                        // Relies on progress already existing, which onDownloadStart ensures for
                        // tasks that need notification; updates are only posted for those tasks.
                        progress.update(file);
                    }
                    break;
                case msgSuccess:
                    if (msg.obj != null) {
                        DownloadTask file = (DownloadTask) msg.obj;
                        // Installs from the task's save path using the app-wide context, not the
                        // activity that started the download.
                        installApkFile(RuntimeData.getInstance().getContext(), file.getDownloadSavePath());
                    }
                    break;
            }
        }
    };

    public BaseUrlHandler() {
        appController = AppComponent.getInstance();
    }

    //解析带scheme地址
    private String resolveScheme(String url) {
        String result = "";
        if (url.startsWith("browser://")) {
            if (CommonUtils.isUrl(url))
                result = url.replace("browser://", "http://");
            else {
                result = getAppController().buildUrl(url.replace("browser://", ""));
            }
        } else if (url.startsWith("browsers://")) {
            if (CommonUtils.isUrl(url))
                result = url.replace("browsers://", "https://");
            else {
                result = getAppController().buildUrl(url.replace("browsers://", ""));
            }
        } else if (url.startsWith("url://")) {
            if (CommonUtils.isUrl(url))
                result = url.replace("url://", "http://");
            else {
                result = getAppController().buildUrl(url.replace("url://", ""));
            }
        } else if (url.startsWith("urls://")) {
            if (CommonUtils.isUrl(url))
                result = url.replace("urls://", "https://");
            else {
                result = getAppController().buildUrl(url.replace("urls://", ""));
            }
        } else if (url.startsWith("task://")) {
            result = url.replace("task://", "js://");
        } else if (url.startsWith("opentaobao://")) {
            result = url.replace("opentaobao://", "https://");
        } else if (url.startsWith("taobao://")) {
            result = url.replace("taobao://", "https://");
        } else if (url.startsWith("openjd://")) {
            result = url.replace("openjd://", "https://");
        }
        return result;
    }

    @Override
    public void openPage(String url) {
        this.openPageWithParam(url,null);
    }

    @Override
    public void openPageWithParam(String url, String param) {
        // Every plain page open goes through openWeexPage with no method, callback, pop return or
        // sid lock, so it gets the same scheme dispatch.
        this.openWeexPage(url, param, null,null,false,false);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        boolean is_overide = false;
        try {
            Logger.info("robin", "拦截处理url:" + url);
            // Dialer, mail and map links are handed to the system through startIntent, which adds
            // the flags needed to start from a non-activity context.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startIntent(intent);
                return true;
            }
            // Two payment-app URL prefixes are launched from the current activity with NEW_TASK;
            // if getCurrentActivity returns null, the exception is caught below and the result
            // stays false.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent_wh = new Intent();
                intent_wh.setAction(Intent.ACTION_VIEW);
                intent_wh.setData(Uri.parse(url));
                intent_wh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent_wh);
                return true;
            }
            if(url.startsWith("alipays://platformapi/startApp?")){
                Intent  intent_wh = new Intent();
                intent_wh.setAction(Intent.ACTION_VIEW);
                intent_wh.setData(Uri.parse(url));
                intent_wh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent_wh);
                return true;
            }
            if (url.startsWith("app://")) {
                handleAppAction(url);
                is_overide = true;
            }
            // Query parameters drive the rest: a non-empty payment_type wins over action_type, and
            // action_type wins over the path checks. uid is passed on as the custom action's
            // parameter.
            Uri uri = Uri.parse(url);
            String payment_type = uri.getQueryParameter("payment_type");
            String action_type = uri.getQueryParameter("action_type");
            String order_id = uri.getQueryParameter("order_id");
            String uid = uri.getQueryParameter("uid");

            Logger.debug("XX","shouldOverrideUrlLoading:"+url);

            Logger.info("robin", "payType:" + payment_type);

            if (!TextUtils.isEmpty(payment_type)) {
                // Two aliases map to one normalized pay type here, as they do two branches down.
                // Any value ending in balance, such as user_balance, is passed on unchanged. An
                // unmatched payment_type leaves the result as it was.
                if (payment_type.equals("sen") || payment_type.equals("alipay_sdk")) {
                    PayForm payInfo = new PayForm(url, "alipay_sdk", order_id, 0);
                    Logger.info("robin", "111 开启支付");
                    handleAlipayPay(payInfo);
                    is_overide = true;
                } else if (payment_type.equals("alipay_acquire")) {
                    PayForm payInfo = new PayForm(url, "alipay_acquire", order_id, 0);
                    handleAlipayAcquire(payInfo);
                    is_overide = true;
                } else if (payment_type.equals("weixin") || payment_type.equals("weixin_sdk")) {
                    PayForm payInfo = new PayForm(url, "weixin_sdk", order_id, 0);
                    handleWeixinPay(payInfo);
                    is_overide = true;
                }else if(payment_type.endsWith("balance")){
                    PayForm payInfo = new PayForm(url, payment_type, order_id, 0);
                    handleBalancePay(payInfo);
                    is_overide = true;
                }
            }
            //下载应用
            else if (action_type != null && action_type.equals("download")) {
                // The download URL is the page URL itself, with an empty name and with auto
                // install and notification on. It goes through AppComponent rather than
                // startDownload.
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setUrl(url);
                downloadTask.setName("");
                downloadTask.setAutoOpenInstall(true);
                downloadTask.setNeedNotify(true);
                AppComponent.getInstance().download(downloadTask);
                return true;
            }
            //返回app
            else if (action_type != null && action_type.equals("back_app")) {
                RuntimeData.getInstance().getCurrentActivity().finish();
                is_overide = true;
            }
            //用户自定义操作
            else if (action_type != null) {
                // Any other action_type is delegated, and the hook's return value becomes the
                // result; in this class the hook returns false.
                is_overide = handleCustomAction(action_type, uid);
            }
            //登陆过期
            else if (url.contains("customer_messages/index") && !RuntimeData.getInstance().getLoginStatus()) {
                is_overide = true;
            }
            //H5请求
            else if (url.startsWith("http://") || url.startsWith("https://")) {
                is_overide = false;
            } else {
                openPage(url);
                is_overide = true;
            }

            Logger.info("robin", "没有拦截");
        } catch (Exception e) {
            // Exceptions are swallowed and the flag as set so far is returned, so a failure after
            // an earlier branch still reports that branch's choice.
            if (Logger.enabled) e.printStackTrace();
        }
        return is_overide;
    }

    @Override
    public void updateSid(String sid) {
      this.updateSid(sid,null);
    }

    @Override
    public WeexAdapter getWeexAdapter() {
        return RuntimeData.getInstance().getWeexAdapter();
    }

    @Override
    public boolean isPaymentSuccess(String url) {
        // Success is decided from the URL text alone: a URL containing payments/success or the
        // listed cashier host counts. Null or empty URLs are never a success.
        boolean is_success = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("payments/success") > -1) {
                is_success = true;
            }
            //银联支付
            if (url.contains("mcashier.95516.com")) {
                is_success = true;
            }
        }
        return is_success;
    }

    @Override
    public void syncUserSession() {
        // The cid is reported only once both cid and sid are non-empty; if either is missing, this
        // does nothing.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getCid()) && !TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
            reportCid();
        }
    }

    @Override
    public void dialPhone(String telPhoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri uri = Uri.parse("tel:" + telPhoneNumber);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startIntent(it);
    }

    @Override
    public void openBrowserApp(String url) {
        // Lists every installed package to pick a browser. The two hard-coded packages are checked
        // in the order below, and the first one found is targeted by class name. If neither is
        // installed, the system resolves the view intent.
        Context context = RuntimeData.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            packageNames.add(packageInfo.packageName);
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageNames.contains("com.UCMobile")) {
            intent.setClassName("com.UCMobile",
                    "com.UCMobile.main.UCMobile");
        } else if (packageNames.contains("com.tencent.mtt")) {
            // This package's launcher class is looked up at run time instead of being hard-coded.
            intent.setClassName("com.tencent.mtt", getLaunchClassName(context, "com.tencent.mtt"));
        } else {
            intent.setData(uri);
        }
        startIntent(intent);
    }

    private String getLaunchClassName(Context ctx, String packageName) {
        // Expects the package to have a launch intent with a component. If
        // getLaunchIntentForPackage returns null, the next line throws NullPointerException.
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        ComponentName cn = intent.getComponent();
        return cn.getClassName();
    }

    //刷新weex页面
    @Override
    public void refreshWeex() {
        if(getWeexAdapter() != null) getWeexAdapter().refresh();
    }

    public String getLocalUrl(String url){
        return appController.getLocalUrl(url);
    }

    public AppController getAppController(){
        return this.appController;
    }


    /**
     * 打开底部tabbar
     *
     * @param url
     */
    public void openTabbar(String url) {
        TabbarForm tabbar = new TabbarForm();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", url);
        url = url.replace("tabbar://", "");
        String[] paramsList = url.split("&");
        for (String item : paramsList) {
            String[] param = item.split("=");
            if (2 == param.length) {
                params.put(param[0], param[1]);
            }
        }
        tabbar.setParams(params);
        // Does nothing when no main activity is configured. Otherwise the main activity is always
        // opened with NEW_TASK and CLEAR_TASK; the third argument is false when it is already the
        // current activity and true otherwise.
        if (appController.getConfig().mainActivity != null) {
            if (appController.getCurrentActivity().getClass().getCanonicalName().equals(appController.getConfig().mainActivity.getCanonicalName())) {
                appController.openActivity(appController.getConfig().mainActivity, tabbar, false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                appController.openActivity(appController.getConfig().mainActivity, tabbar, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    @Override
    public void downloadApp(String url, String name, String icon, boolean isInstall) {

        // Notification is always on here, so every download started this way shows the progress
        // dialog; whether it installs afterwards depends on isInstall.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(url);
        downloadTask.setName(name);
        downloadTask.setIconUrl(icon);
        downloadTask.setAutoOpenInstall(isInstall);
        downloadTask.setNeedNotify(true);
        startDownload(downloadTask);
    }


    @Override
    public void setLoginStatus(boolean status) {
        RuntimeData.getInstance().setLoginStatus(status);
    }

    @Override
    public void openWeex(String name, String param,String method,JsCallback callback,boolean popReturn) {
        openWeexPage(name,param,method,callback,popReturn,false);
    }


    @Override
    public void openWeexPage(String name, String param,String method,JsCallback callback,boolean popReturn,boolean sid_lock) {
        Logger.info("robin","openWeex:"+name+"  callback:"+callback);

        // An empty name closes the current page instead of opening one.
        if(TextUtils.isEmpty(name)){
            appController.getCurrentActivity().finish();
            return;
        }

        if(name.startsWith("tab://"))
        {
            String tab_url = RuntimeData.getInstance().getWeexAdapter().getTabUrl(name);
            if(!TextUtils.isEmpty(tab_url)){
                name = tab_url;
            }
        }

        //先判断是不是远程的URL
        if (name.startsWith("http://") || name.startsWith("https://")) {
            // Order matters: a remote URL ending in .js is caught here, not by the js branch.
            // Without an adapter it falls back to openUrl.
            if (getWeexAdapter() != null)
                getWeexAdapter().openPage(name,param,popReturn);
            else
                openUrl(name, true);
        } else if (name.startsWith("apk://")) {
            String url = name.replace("apk://", "http://");
            downloadApp(url, "", "", false);
        } else if (name.startsWith("apks://")) {
            String url = name.replace("apks://", "https://");
            downloadApp(url, "", "", false);
        } else if (name.startsWith("browser://")) {
            name = resolveScheme(name);
            openBrowserApp(name);
        } else if (name.startsWith("browsers://")) {
            name = resolveScheme(name);
            openBrowserApp(name);
        } else if (name.startsWith("url://")) {
            name = resolveScheme(name);
            openUrl(name, true);
        } else if (name.startsWith("urls://")) {
            name = resolveScheme(name);
            openUrl(name, false);
        } else if (name.startsWith("app://")) {
            handleAppScheme(name,param,callback);
        } else if (name.startsWith("js://") || name.endsWith(".js")) {
            if (getWeexAdapter() != null)
                getWeexAdapter().openPage(name, param, popReturn);
        } else if (name.startsWith("tabbar://")) {
            openTabbar(name);
        } else if (name.startsWith("task://")) {
            if (getWeexAdapter() != null)
                getWeexAdapter().openJsTask(resolveScheme(name), param, true, true);
        } else if (name.startsWith("m/") || name.startsWith("/m/")) {
            // RuntimeData turns relative mobile paths into full URLs before they are opened.
            name = RuntimeData.getInstance().getURL(name);
            openUrl(name, true);
        } else {
            try {
                // Any other name is offered to the system as a view intent; a parse or launch
                // failure is printed, not rethrown.
                Intent intent_wh = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
                startIntent(intent_wh);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*处理app scheme请求*/
    public void handleAppScheme(String url,String param,JsCallback callback){
        // The first if-chain covers share, config, login and network status, and a second,
        // independent chain below covers settings, upgrades, theme and info. Any exception, such
        // as a JSON error on a missing or malformed param, is logged and ends the request without
        // a callback.
        try{
            /*
            * 原生分享功能
            * */
            if(url.startsWith("app://share/")){
                ShareB shareInfo = new ShareB();
                shareInfo.setUri(url);
                shareInfo.callback = callback;
                Logger.error("robin","param:"+param);
                // param must be a JSON object with the three app_share keys; getString throws on a
                // missing key, which skips the share. icon is optional.
                JSONObject jsonObject = new JSONObject(param);
                shareInfo.title = jsonObject.getString("app_share_title");
                shareInfo.url = jsonObject.getString("app_share_url");
                shareInfo.content = jsonObject.getString("app_share_content");
                if(jsonObject.has("icon"))
                shareInfo.icon = jsonObject.getString("icon");
                onShare(shareInfo);
            }

            //配置
            else if(url.startsWith("app://config/")){
                handleCallback(url,callback);
            }

            /*
            * 用户登录
            * */
            else if(url.startsWith("app://users/login_success")){
                Logger.info("robin","登录成功:"+param);
                // A param without user_id throws before onLogin runs, so neither the callback nor
                // the stored id happens.
                JSONObject jsonObject = new JSONObject(param);
                String user_id = jsonObject.getString("user_id");
                onLogin();
                RuntimeData.getInstance().setUserId(user_id);
            }
            /*获取网络连接状态*/
            else if(url.equals("app://network/status")){
                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                // The status is only built and returned when a callback is present.
                if(callback != null){
                    jsonObject1.put("status",Boolean.valueOf(RuntimeData.getInstance().isNetUsable));
                    callback.invoke(url,jsonObject1);
                }
            }

            //打开手机设置界面
            if(url.equals("app://network/setting")){
                AppUtils.openNetworkSettings();
            }

            //检查app升级
            else if(url.equals("app://soft_versions/upgrade")){
                getAppController().checkUpdate(true);
            }

            //检查主题升级
            else if(url.equals("app://theme/update")){
                // Theme checks only apply when the app uses zipped themes.
                if(!getAppController().getConfig().isUseZip()) return;

                JSONObject jsonObject1 = new JSONObject(param);
                // An app upgrade outranks a theme update: with android_stable_version 12 and
                // version_code 10, the upgrade check runs and the theme version is not compared.
                // Each path is guarded by a temp flag, so a repeat request while the flag is set
                // does nothing.
                if(jsonObject1.getInt("android_stable_version")> RuntimeData.getInstance().getAppConfig().version_code){
                    Boolean isChecking = (Boolean) getAppController().getTempData("checkUpdate_doing",false);
                    if(isChecking == null || !isChecking) {
                        getAppController().putTempData("checkUpdate_doing", new Boolean(true));
                        getAppController().checkUpdate(false);
                    }
                }
                else if(jsonObject1.getInt("client_theme_version") != Integer.parseInt(RuntimeData.getInstance().getThemeVersion())){
                    Boolean isChecking = (Boolean) getAppController().getTempData("getTheme_doing",false);
                    if(isChecking == null || !isChecking) {
                        getAppController().putTempData("getTheme_doing", new Boolean(true));
                        checkTheme(true, new DataCallback<Boolean>() {
                            @Override
                            public void dataCallback(Boolean status) {
                                super.dataCallback(status);
                                // The guard is cleared first so that a later request can start
                                // another check; script pages are refreshed only when the theme
                                // check succeeded.
                                getAppController().removeTempData("getTheme_doing");
                                if(status){
                                    refreshWeexJs(null);
                                }
                            }
                        });
                    }
                }
            }

            //获取app信息
            else if(url.equals("app://software/info")){
                if(callback!=null){
                    com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                    // version_code, version_name and app_name are read from the package on each
                    // request.
                    jsonObject1.put("version_code",Integer.valueOf(AppUtils.getVersionCode(getAppController().getContext())));
                    jsonObject1.put("version_name",AppUtils.getVersionName(getAppController().getContext()));
                    jsonObject1.put("app_name",AppUtils.getAppName(getAppController().getContext()));
                    callback.invoke(url,jsonObject1);
                }
            }
            else if(url.equals("app://mob/event")){
                if(callback!=null) callback.invoke(url,null);
            }
        }catch (Exception e){
            Logger.error("分享",e.toString());
        }
    }

    //发起支付的扩展
    @Override
    public boolean handleWeixinPay(PayForm payInfo) {
        // This pay hook and the ones below decline by returning false. shouldOverrideUrl still
        // reports the URL as taken over, whatever they return.
        return false;
    }

    @Override
    public boolean handleBalancePay(PayForm payInfo) {
        return false;
    }

    //发起支付的扩展
    @Override
    public boolean handleAlipayPay(PayForm payInfo) {
        return false;
    }

    //支付宝即时到账支持
    @Override
    public boolean handleAlipayAcquire(PayForm payInfo) {
        return false;
    }

    //自定义动作
    @Override
    public boolean handleCustomAction(String action, String param) {
        return false;
    }

    //自定义事件
    @Override
    public void onCustomEvent(String event) {
    }

    //自定义app动作
    public boolean handleAppAction(String appAction) {
        return false;
    }

    /**
     * 以原生页面打开对应页面
     *
     * @param url
     */
    public void openWebPage(Class<? extends Activity> activityClz, String url, boolean exitable) {
        // An empty or null URL opens nothing.
        if (TextUtils.isEmpty(url))
            return;
        Logger.info("robin", "url:" + url);
        WebForm webForm = new WebForm();
        webForm.setAllowSetTitle(true);
        // prepareUrl runs first. buildUrl is applied only when the result has no query or no sid
        // parameter, so a URL that already carries a sid is left as it is.
        url = appController.prepareUrl(url, exitable);
        ClientUrl clientUrl = new ClientUrl(url);
        if (!clientUrl.hasParameters() || TextUtils.isEmpty(clientUrl.getQuery("sid"))) {
            url = getAppController().buildUrl(url);
        }
        // When there is an adapter but no current activity, the page gets the configured main page
        // as its back target.
        if(getWeexAdapter() != null && AppComponent.getInstance().getCurrentActivity() == null){
           webForm.backUri = RuntimeData.getInstance().getAppConfig().mainPage;
        }
        webForm.setUrl(url);
        webForm.setCheckBack(true);
        openActivity(activityClz, webForm, false);
    }

    @Override
    public void notifyProgress(int progress, ProgressListener listener) {
        if (listener != null)
            listener.onProgress(progress);
    }

    @Override
    public void loadPageWithParam(String url, String param) {
        openPageWithParam(url, param);
    }

    @Override
    public void updateSid(String sid,JsCallback jsCallback) {

        Logger.verbose("robin", "更新sid");
		// The stored sid is replaced only when it differs and the new one is not null, but the
		// session sync runs on any difference. With a stored sid of a and a null argument,
		// syncUserSession runs and the sid stays a.
		if (RuntimeData.getInstance().getSid() == null || !RuntimeData.getInstance().getSid().equals(sid)) {
			if (sid != null)
				RuntimeData.getInstance().setSid(sid);
            syncUserSession();
		}

        // The callback always gets status true with the sid passed in, whether or not anything
        // changed.
        if(jsCallback != null){
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status",true);
            Logger.error("morgan", jsonObject.toJSONString());
            jsCallback.invoke(sid,jsonObject);
        }
    }


    /**
     * The overloads forward to appController; those without a flags argument pass -1.
     */
    public void openActivity(Class<? extends Activity> zClass) {
        openActivity(zClass, (Form) null, false);
    }

    public void openActivity(Class<? extends Activity> zClass, Form pageInfo) {
        openActivity(zClass, pageInfo, false);
    }

    public void openActivity(Class<? extends Activity> zClass, Form pageInfo,
                             boolean clean) {
        appController.openActivity(zClass, pageInfo, clean, -1);
    }

    public void openActivity(Class<? extends Activity> zClass, boolean clean,
                             int flags) {
        appController.openActivity(zClass, null, clean, flags);
    }

    public void openActivity(Class<? extends Activity> zClass, Form pageInfo,
                             boolean clean, int flags) {
        appController.openActivity(zClass, pageInfo, clean, flags);
    }

    @Override
    public void openSms(String phone, String msg) {
        // The smsto URI addresses the messaging app to phone, with msg as the prefilled body.
        Uri smsToUri = Uri.parse("smsto://" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", msg);
        startIntent(sendIntent);
    }

    private void startIntent(Intent intent) {
        // NEW_TASK is required because the activity is started from the RuntimeData context, which
        // need not be an activity. SINGLE_TOP reuses the top instance when it is the same
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }

    @Override
    public void setWeexAdapter(WeexAdapter weexAdapter) {
        RuntimeData.getInstance().setWeexAdapter(weexAdapter);
    }

    @Override
    public void refreshWeexJs(Form form) {
        // The form argument is not used; only a bare broadcast with this action is sent through
        // appController.
        Intent intent = new Intent();
        intent.setAction("action.weex.js.refresh");
        appController.sendBroadcast(intent, null);
    }

    @Override
    public void sendGlobalEvent(String name, HashMap<String, Object> params) {
        // Name and params travel in a WeexEventForm passed with the broadcast, not as intent
        // extras.
        WeexEventForm eventForm = new WeexEventForm();
        eventForm.name = name;
        eventForm.params = params;
        Intent intent = new Intent();
        intent.setAction("action.weex.global.event");
        appController.sendBroadcast(intent, eventForm);
    }

    /**
     * Loads the theme list and hands it to ThemeCheckCallback, which decides whether to download a
     * theme and reports back through callback. forceUpdate becomes its forceRefresh.
     */
    @Override
    public void checkTheme(boolean forceUpdate,DataCallback<Boolean> callback) {
        //判断当前主题是否需要更新
        loadThemes(new ThemeCheckCallback(this, callback, forceUpdate));
    }

    @Override
    public void onProgress(int progress) {

    }

    private void startDownload(DownloadTask downloadTask) {
        // Listener for downloads started by downloadApp. Progress and success go through handler
        // messages, while failure and cancel touch the dialog directly. Finished, failed and
        // cancelled tasks are removed from DownloadManager.
        DownloadManager.getInstance().addTask(downloadTask, new DownloadListener2() {
            @Override
            public void onDownloadStart(DownloadTask task) {
                // The dialog is created once and then shared by all later downloads.
                if(task.isNeedNotify() && progress == null) progress = new ProgressDialog2(RuntimeData.getInstance().getContext(), 0, -1);
            }

            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                if (Logger.enabled) Logger.info("update", downloadTask.getDownloadFinishedSize() + " " + downloadTask.getDownloadTotalSize());
                if (downloadTask.isNeedNotify()) {
                    Message msg = new Message();
                    msg.what = msgUpdate;
                    msg.obj = downloadTask;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {

            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                Logger.info("update", "download success");
                // The install is posted only for auto-install tasks, and the task is removed
                // either way.
                if (task.isAutoOpenInstall()) {
                    Message msg = new Message();
                    msg.what = msgSuccess;
                    msg.obj = task;
                    handler.sendMessage(msg);
                }
                DownloadManager.getInstance().removeTask(task);
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask) {
                // The dialog shows the failed state, and then its entry for this task is
                // cancelled.
                if (downloadTask.isNeedNotify())
                    progress.update(downloadTask);

                DownloadManager.getInstance().removeTask(downloadTask);
                progress.cancel(downloadTask);
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                if (task.isNeedNotify())
                    progress.cancel(task);
                DownloadManager.getInstance().removeTask(task);
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
            }
        });
    }


    @Override
    public void installApkFile(Context context, String filePath) {
        AppUtils.installApk(context, filePath);
    }
}
