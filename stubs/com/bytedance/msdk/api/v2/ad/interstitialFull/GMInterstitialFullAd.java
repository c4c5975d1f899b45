// Stand-in for the GroMore mediation ad SDK (an ad service, not served): an interstitial or
// full-screen video that loads the placeholder "Video ad", shows it over the window and plays
// through at once.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import adstub.PlaceholderAd;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;

    /**
     * Ignores both arguments; the SDK loads ads for the given unit.
     */
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        PlaceholderAd.post(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        GMInterstitialFullAdListener l = listener;
        PlaceholderAd.showFull(activity, "Video ad", l::onInterstitialFullClick,
                l::onInterstitialFullClosed);
        PlaceholderAd.post(() -> {
            l.onInterstitialFullShow();
            l.onVideoComplete();
            l.onRewardVerify(new RewardItem(true));
        });
    }

    /**
     * Empty, unlike the SDK, whose destroy frees the ad.
     */
    public void destroy() {
    }
}
