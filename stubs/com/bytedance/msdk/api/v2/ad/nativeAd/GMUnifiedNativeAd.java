// Stand-in for the GroMore mediation ad SDK (an ad service, not served): loads native express ads,
// as many as the slot asks.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;

public class GMUnifiedNativeAd {
    private final Activity activity;

    /**
     * Ignores the unit id; the SDK loads that unit's ads.
     */
    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        PlaceholderAd.post(() -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new GMNativeAd(activity));
            }
            callback.onAdLoaded(ads);
        });
    }
}
