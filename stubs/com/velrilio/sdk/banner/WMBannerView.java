// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a banner view that loads the placeholder ad.
package com.velrilio.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrilio.sdk.models.AdInfo;

import adstub.PlaceholderAd;

public class WMBannerView extends FrameLayout {
    private final AdInfo info = new AdInfo("");
    private WMBannerAdListener listener;
    private boolean ready;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutoAnimation(boolean on) {
    }

    /**
     * This load always succeeds after a post and never calls onAdLoadError, unlike the SDK's
     * network load.
     */
    public void loadAd(WMBannerAdRequest request) {
        PlaceholderAd.post(() -> {
            removeAllViews();
            addView(PlaceholderAd.view(getContext(), "Ad", () -> listener.onAdClicked(info),
                    () -> listener.onAdClosed(info)), new LayoutParams(-1, -1));
            ready = true;
            listener.onAdLoadSuccess(request.placementId);
            PlaceholderAd.post(() -> listener.onAdShown(info));
        });
    }

    public boolean isReady() {
        return ready;
    }
}
