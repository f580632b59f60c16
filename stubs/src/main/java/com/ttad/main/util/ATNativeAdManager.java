package com.ttad.main.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import lib.ads.main.listener.NativeAdListener;
import lib.sdk.ad.api.AdError;

/**
 * Stand-in for the TopOn native-ad wrapper: there is no ad to fill, so each load ends in the listener's
 * error callback (posted to the main thread, after the caller has set its listener).
 */
public class ATNativeAdManager {
    private NativeAdListener listener;

    public ATNativeAdManager(Context context) {
    }

    public void loadAd(final String placementId, ViewGroup container, int width, int height) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(new AdError("4001", "no fill: " + placementId));
                }
            }
        });
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
