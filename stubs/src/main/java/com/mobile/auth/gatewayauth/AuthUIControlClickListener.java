package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the Alibaba number-auth SDK's auth-page click listener (codes 700000-700003). */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
