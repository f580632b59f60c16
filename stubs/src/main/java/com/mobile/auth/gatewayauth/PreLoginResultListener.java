package com.mobile.auth.gatewayauth;

/** Stand-in for the Alibaba number-auth SDK's number pre-fetch listener. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
