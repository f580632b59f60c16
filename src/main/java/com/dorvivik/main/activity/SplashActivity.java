/*
 * Startup screen that gates the app behind a privacy agreement, starts several SDKs, and then
 * either goes straight to MainActivity or shows an open-screen ad first. checkPermissions shows
 * the privacy dialog when needed. After the user agrees, it requests permissions with code 20, and
 * that result calls appStart. startFinish reads the device OAID, starts the ad, login and
 * analytics SDKs, and branches on isAct. The ad path asks the presenter for ad config and arms a
 * ten-second timer. Each ad outcome, or the timer, ends in gotoMain, which forwards any clientUrl
 * that processAndroidScheme stored in baseForm.
 */
package com.dorvivik.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.app.model.AppConfig;
import app.main.ui.view.AdView;
import app.presenter.AdPresenter;
import lib.main.app.oaid.OaidHelper;
import lib.sdk.ad.api.AdInfo;
import lib.sdk.core.api.InitListener;
import app.service.ServiceLocator;
import lib.base.app.listener.ResultCallback;
import app.core.callback.DataCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.util.Logger;
import lib.core.util.SpStorage;
import lib.ads.main.init.AdSdkInitializer;
import lib.ads.main.listener.SplashAdListener;
import lib.ads.main.manager.SplashAdManager;

import com.dorvivik.main.R;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.dialog.PrivacyPolicyDialog;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;

public class SplashActivity extends BaseSplashActivity implements AdView, OaidHelper.OaidListener {

    /**
     * Container the splash ad is drawn into; bound in onCreateContent and handed to each
     * SplashAdManager.
     */
    public ViewGroup view_splash_ad;
    public SplashAdManager splashAdManager;
    public AdPresenter presenter;
    /**
     * Fallback countdown created by countTimer; onAdShow and onDestroy cancel it so it does not
     * fire gotoMain once an ad is visible or the screen is gone.
     */
    public CountDownTimer timer;
    public PhoneNumberAuthHelper authHelper;
    /**
     * Stays null unless processAndroidScheme finds a clientUrl extra; gotoMain passes it to
     * MainActivity either way.
     */
    public BaseForm baseForm = null;
    /**
     * Background location must stay the last entry, because on Android 11 and later
     * checkPermissions drops exactly the final element before requesting.
     */
    public String[] needPermissions = {"android.permission.READ_PHONE_STATE",
            BaseSplashActivity.BACK_LOCATION_PERMISSION};

    private void getOAId() {
        OaidHelper helper = new OaidHelper(this);
        helper.getDeviceIds(this);
    }

    @Override
    public void OnIdsAvalid(@NonNull String ids, String oaid) {
        // Only a non-empty OAID is cached and reported to the server; the ids argument is not
        // used.
        if (!TextUtils.isEmpty(oaid)) {
            CardRuntimeData.getInstance().setOaid(oaid);
            ServiceLocator.getApiService().updateDevice(oaid, new DataCallback<GeneralResultP>());
        }
    }

    @Override
    public void onCreateContent(Bundle save) {
        super.onCreateContent(save);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash finishes at once
        // instead of running again over an existing task; the return also skips binding
        // view_splash_ad.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        view_splash_ad = findViewById(R.id.view_splash_ad);
    }

    @Override
    public void startFinish(boolean isAct) {

        getOAId();

        // Initialization is started without waiting on it: both callbacks are empty, so the flow
        // continues whether it succeeds or fails.
        AdSdkInitializer.init(this, "YOUR_AD_SDK_APP_ID", "YOUR_AD_SDK_APP_KEY", new InitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String code) {

            }
        });

        initOneKeyLogin();

        // The analytics key and channel come from the runtime app config; the last argument is
        // passed as an empty string.
        UMConfigure.init(this.getApplicationContext(), RuntimeData.getInstance().getAppConfig().umengKey,
                RuntimeData.getInstance().getAppConfig().channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        // isAct false skips ads entirely; true starts the config request and the fallback timer.
        if (!isAct) {
            gotoMain();
        } else {
            showAds();
        }

    }

    private void initOneKeyLogin() {
        authHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {


            @Override
            public void onTokenSuccess(String json) {
                Logger.log("init", "onTokenSuccess: " + json);

            }

            @Override
            public void onTokenFailed(String json) {
                Logger.log("init", "onTokenFailed: " + json);

            }
        });

        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        authHelper.getReporter().setLoggerEnable(AppConfig.debug);
        // Pre-fetches the number for one-key login with a 3000 ms timeout; both outcomes are only
        // logged.
        accelerateLoginPage(3000);
    }

    public void accelerateLoginPage(int timeout) {

        authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Logger.log("jt","获取预约号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Logger.log("jt","预取号失败：, " + ret);
            }
        });
    }

    private void showAd(final ADConfigB adConfigB) {
        // An empty open_screen slot means no ad is configured, so the else branch goes straight to
        // MainActivity.
        if (!TextUtils.isEmpty(adConfigB.getOpen_screen())) {
            // A fresh manager is built here, separate from the one showAds stored in
            // splashAdManager; only this one loads the ad and carries the listener.
            final SplashAdManager adManager = new SplashAdManager(view_splash_ad, this);
            // A stored value of 0 loads the ad with fixed ids through loadFirstAd; any other value
            // uses the slot id from the config.
            if (SpStorage.getInstance().getInt("firstLoadSplashAD") == 0) {
                AdFirstLoadB firstLoadB = new AdFirstLoadB();
                firstLoadB.setAd_app_id("YOUR_AD_APP_ID");
                firstLoadB.setAd_slot_id("YOUR_AD_SLOT_ID");
                firstLoadB.setTop_on_slot_id("YOUR_AD_SLOT_ID");
                firstLoadB.setTop_on_source_id("YOUR_TOP_ON_SOURCE_ID");
                adManager.loadFirstAd(firstLoadB);

            } else {
                adManager.loadAd(adConfigB.getOpen_screen());
            }
            adManager.setAdListener(new SplashAdListener() {
                @Override
                public void onAdFailed(TopOnAdError topOnAdError) {
                    // On failure the user sees a toast, the error code and description are
                    // reported with the slot id, and the splash still moves on to MainActivity.
                    SplashActivity.this.showToast("广告失败，请稍后再尝试");
                    ServiceLocator.getApiService().reportAdError("open_screen_ad", adConfigB.getOpen_screen(), topOnAdError.getCode(), topOnAdError.getDesc(), new DataCallback<GeneralResultP>());
                    gotoMain();
                }

                @Override
                public void onAdClick(AdInfo info) {
                    ServiceLocator.getApiService().reportAdClick("open_screen_ad", adConfigB.getOpen_screen(), new DataCallback<GeneralResultP>());

                }

                @Override
                public void onAdClose(AdInfo info) {
                    gotoMain();
                }

                @Override
                public void onAdShow(AdInfo info) {
                    // Once the ad is visible the ten-second fallback is stopped, so only onAdClose
                    // or onAdFailed end the splash.
                    if (timer != null) {
                        timer.cancel();
                    }
                    ServiceLocator.getApiService().reportAdShow("open_screen_ad", adConfigB.getOpen_screen(), new DataCallback<GeneralResultP>());
                }
            });
        } else {
            gotoMain();
        }

    }

    private void showAds() {
        splashAdManager = new SplashAdManager(view_splash_ad, this);
        // Precondition: presenter is only assigned in getPresenter, which must have run before
        // this; the config arrives back through getAdConfig.
        presenter.loadAdConfig();
        // The timer starts alongside the request, so a slow or missing config still reaches
        // MainActivity after ten seconds.
        countTimer();
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        if (null == presenter) {
            presenter = new AdPresenter(this);
        }
        return presenter;
    }

    @Override
    public void processAndroidScheme() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // ThirdSplashActivity puts the decoded link under this key; an absent or empty
                // value leaves baseForm null.
                if (!TextUtils.isEmpty(bundle.getString("clientUrl"))) {
                    baseForm = new BaseForm();
                    baseForm.setUrl(bundle.getString("clientUrl"));
                }
            }
        }
    }


    private void gotoMain() {
        goTo(MainActivity.class, baseForm);
        // Finishing removes the splash, so going back from MainActivity does not return here.
        finish();
    }

    @Override
    public void checkPermissions() {
        if (!RuntimeData.getInstance().isAgreePrivacy()) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.show();
            dialog.setListener(new ResultCallback() {
                @Override
                public void onResult(int position, Object object) {
                    // Position 0 is the decline choice and closes the screen; any other position
                    // counts as agreement and is saved before permissions are asked.
                    if (position == 0) {
                        finish();
                    } else {
                        RuntimeData.getInstance().setAgreePrivacy(true);
                        // Below Android 6 there is no runtime request, so appStart runs directly.
                        // On Android 11 or later the two-entry array is cut to length 1, leaving
                        // only READ_PHONE_STATE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 安卓 11 起连同后台定位（最后一项）一起申请会被忽略，所以不带它
                            requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Arrays.copyOf(needPermissions, needPermissions.length - 1) : needPermissions, 20);
                        } else {
                            appStart();
                        }
                    }
                }
            });
        } else {
            appStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 20 matches the request in checkPermissions; appStart runs whatever grantResults
        // holds, so a denial does not block startup.
        switch (requestCode) {
            case 20:
                appStart();
                break;
        }
    }


    public void countTimer() {
        // 10000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
        timer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                gotoMain();
            }
        }.start();
    }

    @Override
    public void getAdConfig(ADConfigB adConfigB) {
        // The config is cached in CardRuntimeData before the ad is attempted.
        CardRuntimeData.getInstance().setAdConfigB(adConfigB);
        showAd(adConfigB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops onFinish from calling gotoMain on a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
