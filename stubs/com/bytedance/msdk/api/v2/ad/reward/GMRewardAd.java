// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a reward video that loads
// the placeholder "Video ad", shows it over the window and plays through at once, earning its
// reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import adstub.PlaceholderAd;

public class GMRewardAd {
    private GMRewardedAdListener listener;
    private boolean ready;

    /**
     * Ignores both arguments; the SDK loads ads for the given unit.
     */
    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        PlaceholderAd.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity) {
        ready = false;
        GMRewardedAdListener l = listener;
        PlaceholderAd.showFull(activity, "Video ad", l::onRewardClick, l::onRewardedAdClosed);
        PlaceholderAd.post(() -> {
            l.onRewardedAdShow();
            l.onVideoComplete();
            l.onRewardVerify(new RewardItem(true));
        });
    }
}
