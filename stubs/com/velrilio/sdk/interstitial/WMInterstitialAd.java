// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// an interstitial that loads the placeholder ad and shows it over the window.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.models.AdInfo;

import java.util.Map;

import adstub.PlaceholderAd;

public class WMInterstitialAd {
    private final AdInfo info = new AdInfo("");
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This load always succeeds after a post and never calls onInterstitialAdLoadError, unlike the
     * SDK's network load.
     */
    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onInterstitialAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        WMInterstitialAdListener l = listener;
        PlaceholderAd.showFull(activity, "Ad", () -> l.onInterstitialAdClicked(info),
                () -> l.onInterstitialAdClosed(info));
        PlaceholderAd.post(() -> {
            l.onInterstitialAdPlayStart(info);
            l.onInterstitialAdPlayEnd(info);
        });
    }

    public void destroy() {
    }
}
