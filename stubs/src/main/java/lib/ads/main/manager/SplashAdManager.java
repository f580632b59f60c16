package lib.ads.main.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;

import lib.ads.main.listener.SplashAdListener;

/**
 * Stand-in for the ad wrapper's splash ad manager: there is no ad to fill, so each load ends in the
 * listener's onAdFailed, posted to the main thread as the real SDK answers.
 */
public class SplashAdManager {
    private SplashAdListener listener;

    public SplashAdManager(ViewGroup container, Activity activity) {
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadFirstAd(AdFirstLoadB slot) {
        loadAd(slot.getTop_on_slot_id());
    }

    public void loadAd(String slotId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(new TopOnAdError("4001", "no ad to fill for " + slotId));
            }
        });
    }
}
