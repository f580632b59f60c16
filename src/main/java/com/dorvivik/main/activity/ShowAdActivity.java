/*
 * Shows a full-screen opening ad, then closes itself. On create it starts a 10 second countdown
 * and asks AdPresenter for the ad config. getAdConfig loads the open-screen ad into
 * view_splash_ad, using fixed first-load ids while the stored firstLoadSplashAD is 0. closeAd
 * finishes the screen when the countdown ends, the ad is closed or fails, or there is no ad id. A
 * click cancels the countdown, and show, click and error events are reported to the API service.
 */
package com.dorvivik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.main.ui.view.AdView;
import app.presenter.AdPresenter;
import app.core.callback.DataCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.util.SpStorage;
import lib.ads.main.listener.SplashAdListener;
import lib.ads.main.manager.SplashAdManager;
import lib.sdk.ad.api.AdInfo;

import app.service.ServiceLocator;
import com.dorvivik.main.R;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.protocol.GeneralResultP;
import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;

public class ShowAdActivity extends BaseSplashActivity implements AdView {
    public SplashAdManager splashAdManager;
    public AdPresenter presenter;
    public ViewGroup view_splash_ad;
    public CountDownTimer timer;
    /**
     * Filled by processAndroidScheme from a non-empty "clientUrl" extra. Otherwise it stays null.
     */
    public BaseForm baseForm = null;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_show_ad);
        view_splash_ad = findViewById(R.id.view_splash_ad);
        showAds();
    }

    private void showAds() {
        splashAdManager = new SplashAdManager(view_splash_ad,this);
        // presenter is only created in getPresenter, so that must have run before this point. The
        // countdown starts without waiting for the config.
        presenter.loadAdConfig();
        countTimer();
    }

    public void countTimer(){
        // 10000 ms in total with 1000 ms ticks. Ticks do nothing, and only the end matters,
        // closing the screen after 10 s unless a click or onDestroy cancels it first.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                closeAd();
            }
        };
        timer.start();
    }
    @Override
    public void getAdConfig(ADConfigB adConfigB) {
        showAd(adConfigB);
    }
    /**
     * 开屏广告
     */
    private void  showAd(ADConfigB config){
        // An empty open_screen id closes the screen at once without loading an ad.
        if (!TextUtils.isEmpty(config.getOpen_screen())){
            SplashAdManager splashAdManager = new SplashAdManager(view_splash_ad,this);
            // first launch uses the built-in ad configuration
            if (SpStorage.getInstance().getInt("firstLoadSplashAD") == 0){
                AdFirstLoadB adFirstLoadB = new AdFirstLoadB();
                adFirstLoadB.setAd_app_id("YOUR_AD_APP_ID");
                adFirstLoadB.setAd_slot_id("YOUR_AD_SLOT_ID");
                adFirstLoadB.setTop_on_slot_id("YOUR_AD_SLOT_ID");
                adFirstLoadB.setTop_on_source_id("YOUR_TOP_ON_SOURCE_ID");
                splashAdManager.loadFirstAd(adFirstLoadB);
            }else {
                splashAdManager.loadAd(config.getOpen_screen());
            }
            splashAdManager.setAdListener(new SplashAdListener() {
                @Override
                public void onAdClick(AdInfo entity) {
                    // After a click the countdown no longer closes the screen. Only closing or
                    // failure of the ad does.
                    if (timer != null){
                        timer.cancel();
                    }
                    ServiceLocator.getApiService().reportAdClick("open_screen_ad", config.getOpen_screen(), new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdShow(AdInfo entity) {
                    ServiceLocator.getApiService().reportAdShow("open_screen_ad", config.getOpen_screen(), new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdClose(AdInfo entity) {
                    closeAd();
                }

                @Override
                public void onAdFailed(TopOnAdError adError) {
                    showToast("广告失败，请稍后再尝试");
                    ServiceLocator.getApiService().reportAdError("open_screen_ad", config.getOpen_screen(),adError.getCode(), adError.getDesc(), new DataCallback<GeneralResultP>());
                    // Failure, dismissal and the timer may each call closeAd, so finish() can be
                    // reached more than once.
                    closeAd();
                }
            });
        }else {
            closeAd();
        }
    }

    private void closeAd(){
        // With "load_ad" set to true, the screen finishes with no exit animation. Every other path
        // finishes with the default animation.
        if (getIntent() != null){
            if (getIntent().getBooleanExtra("load_ad", false)){
                finish();
                overridePendingTransition(0, 0);
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    public void processAndroidScheme() {
        Intent intent = getIntent();
        // Only a non-empty "clientUrl" string in the extras creates a BaseForm. Otherwise baseForm
        // stays null.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (!TextUtils.isEmpty(bundle.getString("clientUrl"))) {
                    baseForm = new BaseForm();
                    baseForm.setUrl(bundle.getString("clientUrl"));
                }
            }
        }
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        if (presenter == null) {
            presenter = new AdPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot call closeAd after the screen is destroyed.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 20 is acted on, by calling appStart. Every other result is ignored.
        if (requestCode == 20){
            appStart();
        }
    }

    @Override
    public void startFinish(boolean isAct) {}

}
