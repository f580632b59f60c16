/*
 * Runs one-tap login through the phone-number auth helper and falls back to LoginWithPhoneActivity
 * whenever that path is unavailable or fails. sdkInit starts an environment check as soon as the
 * screen is created. If the check succeeds, its callback configures the helper's authorization
 * page and immediately requests a login token, and the one-tap button repeats that pair of calls
 * later. A token that arrives with code 600000 goes to getResultWithToken, whose successful reply
 * stores the session id and returns to MainActivity. sdkAvailable, token and the single helper
 * instance are shared between the click handler and the SDK callbacks.
 */
package com.dorvivik.main.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.service.ServiceLocator;
import lib.core.base.util.AppInstallChecker;
import lib.core.util.AppUtils;
import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.util.Logger;
import com.app.model.AppConfig;

import com.dorvivik.main.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * 选择登录方式的界面
 */
public class LoginSelectActivity extends BaseActivity implements View.OnClickListener {

        public TextView ivLoginOneKey;
    public TextView tvLoginMore;//其他号码登录
    public TextView tvUserAgreement, tvPrivacyPolicy;//用户协议，隐私政策
    public ImageView ivBack;

    /**
     * Obtained once in sdkInit together with the environment-check listener; getLoginToken later
     * installs its own listener through setAuthListener, and onDestroy closes any page this helper
     * still shows.
     */
    public PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * mCheckListener handles only the environment check, while mTokenResultListener is rebuilt on
     * every getLoginToken call.
     */
    public TokenResultListener mTokenResultListener, mCheckListener;
    /**
     * Last token received with code 600000, the value handed to getResultWithToken.
     */
    public String token;
    /**
     * Stays false until the environment check succeeds; while it is false, the one-tap button
     * opens LoginWithPhoneActivity instead of the auth page.
     */
    public boolean sdkAvailable = false;
    /**
     * Updated from click code 700003 with the agreement checkbox state reported by the auth page.
     */
    public boolean isChecked = true;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_login_select);

        ivLoginOneKey = findViewById(R.id.iv_login_select_one_key);
        tvLoginMore = findViewById(R.id.tv_login_select_more);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        ivBack = findViewById(R.id.iv_login_select_back);

        ivLoginOneKey.setOnClickListener(this);
        tvLoginMore.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        // Starts the environment check, whose callback may open the auth page or leave for
        // LoginWithPhoneActivity without any tap.
        sdkInit();
    }

    /**
     * 初始化SDK
     */
    private void sdkInit() {
        mCheckListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(String json) {
                // A failed check leaves one-tap disabled and moves straight to phone-and-code
                // login.
                sdkAvailable = false;
                Logger.warn(TAG, "checkEnvAvailable：" + json);
                goTo(LoginWithPhoneActivity.class);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTokenSuccess(String json) {
                try {
                    Logger.debug(TAG, "checkEnvAvailable：" + json);
                    sdkAvailable = true;
                    TokenRet ret = JSON.parseObject(json, TokenRet.class);

                    // Code 600024 also pre-fetches the number with a 3000 ms timeout before the
                    // page is configured; any other success code goes straight to configuration.
                    if ("600024".equals(ret.getCode())) {
                        accelerateLoginPage(3000);
                    }
                    // Configuration is applied before getLoginToken so that the page it opens uses
                    // these views and settings; onClick repeats the same order.
                    configLoginTokenPort();
                    getLoginToken(5000);
                } catch (Exception e) {
                    // If the JSON cannot be parsed, the error is only printed, leaving
                    // sdkAvailable true with no page shown.
                    e.printStackTrace();
                }
            }
        };
        // getInstance receives the check listener, so the result of checkEnvAvailable below
        // arrives in mCheckListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mCheckListener);
        // 检测当前环境是否支持一键登录:checkEnvAvailable
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /**
     * 获取本机号码认证token
     */
    public void getLoginToken(int timeOut) {
        // Shows the loading state, which each callback of the listener below ends with
        // requestDataFinish.
        startRequestData();

        //授权页默认回调接口
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String json) {
                try {
                    TokenRet ret = JSON.parseObject(json, TokenRet.class);
                    if ("600001".equals(ret.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + json);
                    }
                    // Only code 600000 carries a token; 600001 is just logged, and in both cases
                    // the loading state still ends below.
                    if ("600000".equals(ret.getCode())) {
                        if (AppConfig.debug) {
                            showToast("获取token成功");
                        }
                        token = ret.getToken();
                        getResultWithToken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestDataFinish();

            }

            @Override
            public void onTokenFailed(String json) {
                Log.e(TAG, "获取token失败：" + json);
                try {
                        // Every failure code except 700000 falls back to LoginWithPhoneActivity;
                        // with 700000, or if the JSON cannot be parsed, the user stays on this
                        // screen.
                        if (!"700000".equals(JSON.parseObject(json, TokenRet.class).getCode())) {
                            goTo(LoginWithPhoneActivity.class);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The auth page is hidden and closed on every failure, whichever branch ran above.
                mPhoneNumberAuthHelper.hideLoginLoading();
                mPhoneNumberAuthHelper.quitLoginPage();

                requestDataFinish();
            }
        };
        //设置回调
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        //唤起授权页
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        if (AppConfig.debug) {
            showToast("正在唤起授权页");
        }
    }

    /**
     * 预取号提速
     *
     * @param timeout 超时时间，单位毫秒
     */
    public void accelerateLoginPage(int timeout) {
        // The outcome is only logged; getLoginToken opens the auth page either way.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, ": " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
            }
        });
    }

    /**
     * 校验token请求网络
     */
    public void getResultWithToken(String token) {
        // Sends the one-tap token through mobileAutoLogin; the callback receives the server's
        // UserB reply.
        ServiceLocator.getApiService().mobileAutoLogin(token, new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB rspObject) {
                super.dataCallback(rspObject);
                // 无论结果如何，授权页的加载状态都结束
                if (mPhoneNumberAuthHelper != null) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                }
                // A null reply does nothing more, and an error reply leaves the auth page open,
                // showing the reason only in debug builds.
                if (null != rspObject) {
                    if (rspObject.isErrorNone()) {//登录成功
                        if (mPhoneNumberAuthHelper != null) {
                            mPhoneNumberAuthHelper.quitLoginPage();
                        }
                        // The new session id is stored before any navigation away from the login
                        // flow.
                        AppComponent.getInstance().getSessionController().updateSid(rspObject.getSid(), null);
                        if (AppConfig.debug) {
                            showToast("登录成功");
                        }
                        // After opening the products index once, the refresh flag is cleared so
                        // that a later login does not open it again;
                        // LoginWithPhoneActivity.loginSuccess runs the same steps, so both login
                        // paths end the same way.
                        if (CardRuntimeData.getInstance().isRefresh()) {
                            AppInstallChecker.openUrl("url://m/products/index");
                            CardRuntimeData.getInstance().setRefresh(false);
                        }
                        CardRuntimeData.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
                    } else {
                        if (AppConfig.debug) {
                            showToast(rspObject.getError_reason());
                        }
                    }
                }
            }
        });
    }

    /**
     * 动态设置授权页控件
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void configLoginTokenPort() {
        //其他登录方式
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("other_login", new AuthRegisterViewConfig.Builder()
                .setView(initOtherLoginView())
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    // Tapping the custom "更多登录" text on the auth page opens
                    // LoginWithPhoneActivity, the same target as switch code 700001.
                    @Override
                    public void onClick(Context context) {
                        goTo(LoginWithPhoneActivity.class);
                    }
                }).build());
        //App Logo
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("login_logo", new AuthRegisterViewConfig.Builder()
                .setView(initDynamicView())
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    // The logo is display-only, so its click does nothing.
                    @Override
                    public void onClick(Context context) {

                    }
                }).build());
        /*
        授权页点击事件监听
         */
        AuthUIControlClickListener listener = new AuthUIControlClickListener() {

            @Override
            public void onClick(String code, Context context, String jsonString) {
                
                // Parsed on every click; codes 700003 and 700002 read their isChecked value from
                // it.
                JSONObject jsonObj = JSON.parseObject(jsonString);
                switch (code) {
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        break;
                    case "700001":
                        //点击切换按钮
                        goTo(LoginWithPhoneActivity.class);
                        break;
                    case "700003":
                        //协议勾选框状态回调
                        isChecked = jsonObj.getBoolean("isChecked");
                        break;
                    case "700002":
                        //登录按钮点击，未勾选协议时提示
                        boolean isChecked = jsonObj.getBoolean("isChecked");
                        if (!isChecked) {
                            showToast("请先同意勾选服务条款");
                        }
                        break;
                }
            }
        };
        // Registered before setAuthUIConfig; both are applied ahead of the getLoginToken call that
        // opens the page.
        mPhoneNumberAuthHelper.setUIClickListener(listener);


        // Passed below as the return icon's height and width.
        int navHeight = 100;
        int navWidth = 50;

        //修改授权页
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
         .setNavHidden(false)//显示导航栏
          .setNavReturnImgHeight(navHeight)
          .setNavReturnImgWidth(navWidth)
                .setNavText("")//设置导航栏标题文字内容
          .setNavReturnImgPath("icon_login_back")//返回图标
          .setNavColor(Color.parseColor("#FFFFFF"))//设置导航栏背景色
          .setWebNavColor(Color.parseColor("#FFFFFF"))//设置 web 页面导航栏背景色
                .setAppPrivacyOne("《隐私政策》", AppComponent.getInstance().buildUrl("url://m/product_channels/privacy_agreement".replace("url://", "")))
                .setAppPrivacyTwo("《用户协议》", AppComponent.getInstance().buildUrl("url://m/product_channels/reg_agreement".replace("url://", "")))
                .setStatusBarHidden(false)//显示状态栏
                .setStatusBarColor(Color.parseColor("#1D2231"))
                .setPrivacyState(false)//设置复选框勾选状态
                .setLogBtnToastHidden(true)//隐藏默认toast，使用自定义toast
                .setCheckBoxWidth(14).setCheckBoxHeight(14)
                .setUncheckedImgPath("icon_login_app_privacy_policy_un_selected")
                .setCheckedImgPath("icon_login_app_privacy_policy_selected")
                .setAppPrivacyColor(Color.parseColor("#888DA1"), Color.parseColor("#6B67F0"))
          .setCheckboxHidden(false)
                .setPrivacyMargin(30)
                .setPrivacyOffsetY_B(20)
                .setPrivacyTextSize(12)
                .setPrivacyBefore("我已同意")
                .setStatusBarUIFlag(1)
                .setLightColor(false)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                        ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setLogBtnOffsetY(320)
                .setLogBtnBackgroundPath("img_login_one_key")
                .setLogBtnHeight(50)
                .setLogBtnWidth(300)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumFieldOffsetY(260)
                .setNumberSize(32)
                .setSloganHidden(true)//隐藏slogan文字
          .setSwitchAccHidden(true)//隐藏切换按钮
                .create());
    }

    /**
     * Builds the "更多登录" text placed on the auth page; Context.getDrawable(int) needs API 21, hence
     * the annotation, which its callers carry as well.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private View initOtherLoginView() {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                AppInstallChecker.dpToPx(this, 40));
        // -1 is RelativeLayout.TRUE, which switches horizontal centring on.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.icon_one_key_more_login), null);
        textView.setText("更多登录");
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#B8BED3"));
        // The top margin is the screen height minus 160 dp, which puts the text 160 dp above the
        // bottom of the reported height; with a 2000 px screen and 160 dp converting to 480 px,
        // the margin is 1520 px.
        layoutParams.setMargins(0, AppUtils.getScreenHeight(this) - AppInstallChecker.dpToPx(this, 160), 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Logo shown on the auth page, registered under the id login_logo with a click that does
     * nothing.
     */
    private View initDynamicView() {
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.setMargins(0, AppInstallChecker.dpToPx(this, 60), 0, 0);
        imageView.setImageResource(R.drawable.icon_one_key_login_logo);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Routes taps on this screen's own views; taps on the auth page go to the UI click listener
     * instead.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_select_one_key://本机号码一键登录
                // After a successful environment check, each tap re-applies the page configuration
                // and asks for a new token, exactly as the check's callback did; before that, or
                // after a failed check, the tap falls back to phone-and-code login.
                if (sdkAvailable) {
                    configLoginTokenPort();
                    getLoginToken(5000);
                } else {
                    goTo(LoginWithPhoneActivity.class);
                }
                break;
            case R.id.tv_login_select_more://更多登录方式
                goTo(LoginWithPhoneActivity.class);
                break;
            case R.id.tv_privacy_policy://隐私政策
                AppInstallChecker.openUrl("url://m/product_channels/privacy_agreement");
                break;
            case R.id.tv_user_agreement://用户协议
                AppInstallChecker.openUrl("url://m/product_channels/reg_agreement");
                break;
            case R.id.iv_login_select_back://返回
                finish();
                break;
        }
    }


        @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any auth page the helper still shows so that it does not outlive this screen.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }
}
