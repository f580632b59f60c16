package lib.ads.main.listener;

import com.ttad.main.mode.TopOnAdError;

import lib.sdk.ad.api.AdInfo;

/**
 * Stand-in for the ad wrapper's splash listener.
 */
public interface SplashAdListener {
    void onAdFailed(TopOnAdError error);

    void onAdClick(AdInfo info);

    void onAdShow(AdInfo info);

    void onAdClose(AdInfo info);
}
