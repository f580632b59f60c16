package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the Alibaba number-auth (one-key carrier login) SDK's PhoneNumberAuthHelper.
 * No carrier network is reachable here, so the environment check fails, and so do number
 * pre-fetch and token requests: each listener gets onTokenFailed with a TokenRet JSON whose code
 * is a failure code. The app then takes its own fallback to phone and SMS login.
 */
public class PhoneNumberAuthHelper {
    /** 终端环境检查失败（没有可用的运营商网络） */
    private static final String FAILED = "{\"code\":\"600008\",\"msg\":\"蜂窝网络未开启或不稳定\"}";

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener checkListener;
    private TokenResultListener authListener;
    private final PnsReporter reporter = new PnsReporter();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.checkListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        if (checkListener != null) {
            checkListener.onTokenFailed(FAILED);
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        listener.onTokenFailed("", FAILED);
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        if (authListener != null) {
            authListener.onTokenFailed(FAILED);
        }
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
