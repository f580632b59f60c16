/*
 * Runs the settings screen. At creation it sets the title, shows logout only to logged-in users
 * and shows the cache size, then asks SettingsPresenter for user info and ad config. The presenter
 * answers through userInfo and getAdConfig. Rows open in-app urls, check for updates, clear the
 * cache after a confirmation dialog, or log out. Opening the recommendation page sets a flag so
 * the user info is loaded again on the next resume. If the ad config holds a native ad id, that ad
 * is loaded into view_native_ad and its click, show, video and error events are reported to the
 * API service.
 */
package com.dorvivik.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.main.ui.view.SplashView;
import app.presenter.SettingsPresenter;
import lib.core.base.dialog.ConfirmDialog;
import lib.core.base.util.AppInstallChecker;
import lib.core.base.util.CacheUtils;
import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.presenter.BaseCallbackHandler;
import lib.core.util.Logger;
import lib.ads.main.listener.NativeAdListener;
import lib.sdk.ad.api.AdError;
import lib.sdk.ad.api.AdInfo;

import app.service.ServiceLocator;
import com.dorvivik.main.R;
import com.anythink.nativead.api.ATNativeAdView;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.model.protocol.GeneralResultP;
import com.ttad.main.util.ATNativeAdManager;

/**
 * 注释：设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SplashView {
    public View viewTitleLayout;
    public TextView tvTitle,tvLogout,tvCache, tvRecommend;
    public ImageView ivBack;

    /**
     * Clickable setting rows, all routed to onClick through addViewAction.
     */
    public FrameLayout flRecommend, flCheckUpdate, flCleanCache, flAboutUs, flAccountClose;
    public SettingsPresenter presenter;
    /**
     * Set when the recommendation page is opened and cleared on the next resume after user info is
     * reloaded, so the row's text reflects any change made there.
     */
    public boolean isRefreshRecommend;
    /**
     * Native ad container. It becomes visible on impression or video ready, and invisible when
     * there is no ad id.
     */
    public FrameLayout view_native_ad;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tvTitle = findViewById(R.id.tv_title_content);
        ivBack = findViewById(R.id.iv_title_back);
        flRecommend = findViewById(R.id.fl_setting_recommend);
        flCheckUpdate = findViewById(R.id.fl_setting_check_update);
        flCleanCache = findViewById(R.id.fl_setting_clean_cache);
        flAboutUs = findViewById(R.id.fl_setting_about_us);
        flAccountClose = findViewById(R.id.fl_setting_account_close);
        tvLogout = findViewById(R.id.tv_setting_logout);
        viewTitleLayout = findViewById(R.id.rl_layout_title);
        tvCache = findViewById(R.id.tv_cache);
        tvRecommend = findViewById(R.id.tv_setting_recommend);
        view_native_ad = findViewById(R.id.view_native_ad);
        tvTitle.setText("设置");
        tvTitle.setTextColor(getResources().getColor(R.color.black_333333));
        ivBack.setImageResource(R.drawable.icon_login_back);
        // Login state is read only once here, so it is not refreshed on resume.
        if (ServiceLocator.getApiService().isLoggedIn()){
            tvLogout.setVisibility(View.VISIBLE);
        }else {
            tvLogout.setVisibility(View.GONE);
        }
        // Any exception while reading the size is only printed, and the layout's own text stays.
        // An empty size also leaves it unchanged.
        try {
            if (!TextUtils.isEmpty(CacheUtils.getCacheSize(this))) {
                tvCache.setText(CacheUtils.getCacheSize(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // presenter is used directly and is only created in getPresenter, so getPresenter must
        // have run before this point.
        presenter.loadUserInfo();
        presenter.loadAdConfig();

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        ivBack.setOnClickListener(this);
        flRecommend.setOnClickListener(this);
        flCheckUpdate.setOnClickListener(this);
        flCleanCache.setOnClickListener(this);
        flAccountClose.setOnClickListener(this);
        flAboutUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload happens once per trip to the recommendation page, because the flag is reset
        // right after.
        if (isRefreshRecommend){
            presenter.loadUserInfo();
            isRefreshRecommend = false;
        }
    }

    @Override
    public BaseCallbackHandler getPresenter() {
        // Created on first call and reused after that, so the screen and its callbacks share one
        // presenter.
        if (presenter == null) {
            presenter = new SettingsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.fl_setting_about_us:
                // In-app routes are opened through AppInstallChecker.openUrl rather than through
                // separate activities.
                AppInstallChecker.openUrl("url://m/product_channels/about");
                break;
            case R.id.fl_setting_account_close:
                AppInstallChecker.openUrl("url://m/help/logoff");
                break;
            case R.id.fl_setting_recommend:
                isRefreshRecommend = true;
                AppInstallChecker.openUrl("url://m/help/recommend_setting");
                break;
            case R.id.fl_setting_check_update:
                AppComponent.getInstance().checkUpdate(true);
                break;
            case R.id.tv_setting_logout:
                // The result comes back to logOut, which does nothing here.
                presenter.logout();

                break;
            case R.id.fl_setting_clean_cache:
                final ConfirmDialog dialog = new ConfirmDialog(this, true, "是否清除缓存", "", "取消", "确定");
                // The cache is cleared only on confirm. Cancel just closes the dialog.
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(Dialog d) {
                        showToast("清除成功");
                        CacheUtils.clearCache(SettingActivity.this);
                        // The label is set to "0MB" directly and not measured again.
                        tvCache.setText("0MB");
                        d.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog d) {
                        d.dismiss();
                    }
                });
                dialog.show();
                break;
        }

    }

    @Override
    public void userInfo(UserB data) {
        // An empty recommendation setting keeps the label's previous text.
        if (!TextUtils.isEmpty(data.getRecommend_setting())){
            tvRecommend.setText(data.getRecommend_setting());
        }

    }

    @Override
    public void logOut(UserB data) {

    }

    @Override
    public void getAdConfig(ADConfigB adConfigB) {
        // Only the my_ad_info id from the config is used on this screen.
        showAd(adConfigB.getMy_ad_info());
    }

    /**
     * 原生广告
     */
    private void  showAd(String adid){
        // An empty id hides the ad slot and loads nothing. Otherwise the ad is requested at 300 by
        // 227 dp, converted to pixels.
        if (!TextUtils.isEmpty(adid)){
            // The debug toast showing the ad id appears only when Logger is enabled.
            if (Logger.enabled){
                Toast.makeText(this,"原生广告："+adid,Toast.LENGTH_LONG).show();
            }
            ATNativeAdManager adManager = new ATNativeAdManager(this);
            adManager.loadAd(adid,view_native_ad, AppInstallChecker.dpToPx(this,300.0F),AppInstallChecker.dpToPx(this,227.0F));
            // The listener is set after loadAd. Every report it sends uses the type
            // "native_express_ad" and this ad id.
            adManager.setAdListener(new NativeAdListener() {
                @Override
                public void onAdClicked(ATNativeAdView anyThinkNativeAdView, AdInfo entity) {
                    // 广告点击回调
                    Logger.log("jt","onAdClicked");
                    ServiceLocator.getApiService().reportAdClick("native_express_ad", adid, new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdImpressed(ATNativeAdView anyThinkNativeAdView, AdInfo entity) {
                    //广告展示回调
                    Logger.log("jt","onAdImpressed");
                    // Null check before making the container visible, which was hidden only when
                    // there was no ad id.
                    if (view_native_ad != null){
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                    ServiceLocator.getApiService().reportAdShow("native_express_ad", adid, new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView anyThinkNativeAdView) {
                    //广告视频开始播放
                    Logger.log("jt","onAdVideoStart");
                    ServiceLocator.getApiService().reportAdFinish("native_express_ad", adid, new DataCallback<ReportB>());
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView anyThinkNativeAdView, int progress) {
                    Logger.log("jt","onAdVideoStart");
                }

                @Override
                public void onAdVideoReady(ATNativeAdView anyThinkNativeAdView) {
                    Logger.log("jt","onAdVideoStart");
                    if (view_native_ad != null){
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    // 广告加载失败回调
                    Logger.log("jt","onError");
                    // The error's code and description go with the report. The container's
                    // visibility is left as it was.
                    ServiceLocator.getApiService().reportAdError("native_express_ad", adid, adError.getCode(),adError.getDesc(), new DataCallback<GeneralResultP>());

                }
            });
        }else {
            if (view_native_ad != null){
                // INVISIBLE keeps the slot's layout space, unlike GONE.
                view_native_ad.setVisibility(View.INVISIBLE);
            }
        }
    }
}
