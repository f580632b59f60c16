package lib.ads.main.init;

import android.content.Context;

import lib.sdk.core.api.InitListener;

/**
 * Stand-in for the ad SDK wrapper's initializer: there is no ad network here, so init fails.
 */
public class AdSdkInitializer {
    public static void init(Context context, String appId, String appKey, InitListener listener) {
        if (listener != null) {
            listener.onFail("no_ad_sdk");
        }
    }
}
