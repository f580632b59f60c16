/*
 * Sets up the app process and decides whether to show a warm-start ad after the app returns from
 * the background. Global pull-to-refresh header and footer factories and the WeChat keys are
 * registered before onCreate runs. onCreate does the heavy setup (database, AppConfig, lifecycle
 * callbacks, AppComponent, OAID lookup) only in the main process. The lifecycle callbacks share
 * the activityStopSeconds field with showWarmStartAd: onActivityStopped stamps it when the last
 * visible activity stops, and onActivityStarted reads it through showWarmStartAd and clears it
 * once the ad activity is launched.
 */
package com.dorvivik.main.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import common.app.core.config.AppConstants;
import common.app.core.config.AppFunctionRouter;
import lib.main.app.oaid.OaidHelper;
import common.framework.base.util.AppContextUtil;
import lib.core.controller.AppComponent;
import lib.core.util.Logger;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.dorvivik.main.R;
import com.dorvivik.main.activity.LoginSelectActivity;
import com.dorvivik.main.activity.LoginWithPhoneActivity;
import com.dorvivik.main.activity.MainActivity;
import com.dorvivik.main.activity.ShowAdActivity;
import com.dorvivik.main.activity.SplashActivity;
import com.dorvivik.main.receiver.CardReceiver;
import com.dorvivik.main.service.CardMsgService;
import com.dorvivik.main.service.CardService;
import com.app.activity.CoreApplication;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.BaseApplication;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.dao.DaoManager;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends BaseApplication implements OaidHelper.OaidListener {
    /**
     * Compared case-insensitively with the running process name in isAppMainProcess to tell the
     * main process apart from other processes of the app.
     */
    public static final String PROCESS_NAME = "com.dorvivik.main";

    /**
     * Assigned at the start of onCreate, so it is null until then; isAppMainProcess depends on it
     * already being set.
     */
    public static MyApplication myApplication;
    /**
     * True only in the main process (or when the process name cannot be read); gates all of
     * onCreate's initialization.
     */
    public boolean isOnCreate = false;
    //进入后台时的时间戳（秒）
    public long activityStopSeconds=0;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Runs once per class load, before any SmartRefreshLayout exists, so every refresh
            // layout that does not set its own header gets a MaterialHeader.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });
    }

    public static MyApplication getApplication() {
        return myApplication;
    }

    {
        // Instance initializer: runs when each Application instance is constructed, in every
        // process and before onCreate, so the WeChat keys are set even where isOnCreate is false.
        PlatformConfig.setWeixin(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);
    }

    @Override
    public void onCreate() {
        // Must come before isAppMainProcess, which passes getApplication() as the context for the
        // ActivityManager lookup.
        myApplication = this;
        isOnCreate = isAppMainProcess();
        Logger.info("jdoe", "isOnCreate" + isOnCreate);
        // From Android P a WebView data directory cannot be shared between processes, so each
        // non-default process gets its own suffix; this must happen before any WebView is created
        // in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if (isOnCreate) {
            DaoManager.Instance().init(this);
            AppConfig config = new AppConfig(this);
            config.setDebug(AppConstants.DEBUG);
            config.notificationIcon = R.mipmap.ic_launcher;
            // The server address is kept encoded; it is copied in as is.
            config.ip = "aHR0cHM6Ly9zdHJlZXQuNTFqaWVuaWh1YS5jb20=";
            config.xCode = AppConstants.X_CODE;
            config.service = CardService.class;
            config.umengKey = AppConstants.UMENG_KEY;
            config.startActivity = SplashActivity.class;
            config.mainActivity = MainActivity.class;
            config.pushService = CardMsgService.class;
            config.notificationReceiver = CardReceiver.class;
            config.appFunctionRouter = new AppFunctionRouter();
            config.useOtherLocationSDK = true;
            config.api_version = "3.0";
            config.isEncryption = true;
            config.key = "CHANGEME";

            config.weChatConfig = new AppConfig.WeChatConfig(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);
            AppContextUtil.init(this);
            //app在oncreat里初始化
            init();
            AppComponent.getInstance().init(this, config, CardRuntimeData.getInstance());

            // Asynchronous; the result comes back through OnIdsAvalid because this object is
            // passed as the listener.
            getOAId();
        }
        // Runs in every process, after the main-process setup above, so the base class sees a
        // fully built configuration.
        super.onCreate();


    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    private void getOAId() {
        OaidHelper oaidHelper = new OaidHelper(this);
        oaidHelper.getDeviceIds(this);
    }

    /**
     * Scans the running processes for the given pid and returns its name, or an empty string when
     * no entry matches.
     */
    private String getAppNameByPID(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                return processInfo.processName;
            }

        }
        return "";
    }

    @Override
    public void OnIdsAvalid(@NonNull String ids, String oaid) {
        // An empty OAID is ignored, so setOaid is not called and the runtime data keeps whatever
        // value it already held.
        if (!TextUtils.isEmpty(oaid)) {
            CardRuntimeData.getInstance().setOaid(oaid);
        }
    }

    /**
     * Fails open: an empty process name or any exception (for example from the process lookup)
     * counts as the main process, so initialization is skipped only when a name is read and
     * differs from PROCESS_NAME.
     */
    private boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(MyApplication.getApplication(), pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }


    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities outside the BaseActivity hierarchy are tracked as ad activities;
                // onActivityDestroyed removes the same set, so the list never keeps a destroyed
                // one.
                if (!(activity instanceof BaseActivity)) {
                    CardRuntimeData.getInstance().addAdActivity(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The counter goes up before showWarmStartAd, so the first activity started from
                // the background sees a count of 1 there.
                count++;
                showWarmStartAd(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
            @Override
            public void onActivityStopped(Activity activity) {
                //统计在前台存活的界面的数量
                if (activity != null) {
                    // The count > 0 guard stops the counter from going negative if a stop arrives
                    // without a matching start.
                    if (count > 0) {
                        count--;
                        Logger.debug("jt---->", "" + count);
                        if (count == 0) {
                            //在后台时间戳统计
                            PowerManager powerManager = (PowerManager) activity.getSystemService(POWER_SERVICE);
                            //true 屏幕可交互（锁屏页面不算）
                            boolean isInteractive = powerManager.isInteractive();
                            // A timestamp is recorded only when the screen is still interactive
                            // and neither the current activity nor the stopping one is the splash
                            // screen; locking the screen or leaving from the splash resets it to
                            // 0, which stops the next warm-start ad.
                            if (isInteractive && RuntimeData.getInstance().getCurrentActivity() != null && !TextUtils.equals(RuntimeData.getInstance().getCurrentActivity().getClass().getSimpleName(), SplashActivity.class.getSimpleName())) {
                                if (!TextUtils.equals(activity.getClass().getSimpleName(), SplashActivity.class.getSimpleName())) {
                                    // Stored in seconds, to match the comparison in showWarmStartAd.
                                    activityStopSeconds=System.currentTimeMillis()/1000;
                                    Logger.debug("jt---->", ""+activityStopSeconds);
                                }
                            } else  {
                                //初始化时间戳
                                activityStopSeconds=0;
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!(activity instanceof BaseActivity)) {
                    CardRuntimeData.getInstance().removeAdActivity(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }
        });
    }

    /**
     * 从后台回到前台时展示热启动广告
     */
    public void showWarmStartAd(Activity activity) {
        // Shown only when the count is 1 (first activity returning to the foreground) and the
        // started activity is not the login, phone-login, splash or ad screen.
        if (activity == null) {
            return;
        }
        //只在从后台回到前台时展示
        if (CoreApplication.getApplication().getCount() == 1 && !TextUtils.equals(activity.getClass().getSimpleName(), LoginSelectActivity.class.getSimpleName()) && !TextUtils.equals(activity.getClass().getSimpleName(), SplashActivity.class.getSimpleName()) && !TextUtils.equals(activity.getClass().getSimpleName(), LoginWithPhoneActivity.class.getSimpleName())
                && !TextUtils.equals(activity.getClass().getSimpleName(), ShowAdActivity.class.getSimpleName())
        ) {
            //在后台超过60s后才展示
            if (activityStopSeconds<=0){
                return;
            }
            // Times are whole seconds; for example, stopped at 1000 and restarted at 1060 gives 60
            // and no ad, while 1061 gives 61 and the ad is shown.
            if (System.currentTimeMillis() / 1000 - activityStopSeconds <= 60) {
                return;
            }
            ADConfigB adConfigB = CardRuntimeData.getInstance().getAdConfigB();
            // No ad is shown without a warm-start ad setting; the timestamp is then left as is, so
            // a later start can still qualify.
            if (adConfigB != null && !TextUtils.isEmpty(adConfigB.getWarm_start_screen())) {
                //刷新广告
                Intent intent = new Intent(activity,ShowAdActivity.class);
                intent.putExtra("load_ad",true);
                activity.startActivity(intent);
                // Zero animations make the ad screen appear instantly over the current activity.
                activity.overridePendingTransition(0,0);
                //初始化时间戳
                activityStopSeconds=0;
            }
        }
    }


}
