/*
 * Callbacks for native-ad clicks, impressions, video events and errors.
 */
package lib.ads.main.listener;

import com.anythink.nativead.api.ATNativeAdView;

import lib.sdk.ad.api.AdError;
import lib.sdk.ad.api.AdInfo;

/**
 * Stand-in for the ad wrapper's native-ad callbacks.
 */
public interface NativeAdListener {
    void onAdClicked(ATNativeAdView view, AdInfo info);

    void onAdImpressed(ATNativeAdView view, AdInfo info);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onAdVideoReady(ATNativeAdView view);

    void onAdError(AdError error);
}
