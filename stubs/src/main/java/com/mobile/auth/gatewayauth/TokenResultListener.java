package com.mobile.auth.gatewayauth;

/** Stand-in for the Alibaba number-auth SDK's token listener; answers are TokenRet JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
