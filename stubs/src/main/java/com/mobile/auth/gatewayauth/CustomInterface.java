package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the Alibaba number-auth SDK's click callback of a custom view on its auth page. */
public interface CustomInterface {
    void onClick(Context context);
}
