// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a banner that loads the
// placeholder ad.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import adstub.PlaceholderAd;

public class GMBannerAd {
    private final Activity activity;
    private GMBannerAdListener listener;
    private View view;

    /**
     * Drops the ad unit id, so every unit gets the same placeholder, unlike the SDK, which loads
     * that unit's ads.
     */
    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        PlaceholderAd.post(() -> {
            view = PlaceholderAd.view(activity, "Ad", () -> {
                if (listener != null) listener.onAdClicked();
            }, () -> {
                if (listener != null) listener.onAdClosed();
            });
            callback.onAdLoaded();
        });
    }

    /** The loaded banner; once handed out it reports its show. */
    public View getBannerView() {
        PlaceholderAd.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        return view;
    }
}
