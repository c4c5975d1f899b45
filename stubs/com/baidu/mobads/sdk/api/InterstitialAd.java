// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): an interstitial that loads the
// placeholder ad and shows it over the window.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import adstub.PlaceholderAd;

public class InterstitialAd {
    private final Activity activity;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adPlaceId) {
        this.activity = activity;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        PlaceholderAd.showFull(activity, "Ad", () -> listener.onAdClick(this), listener::onAdDismissed);
        PlaceholderAd.post(listener::onAdPresent);
    }
}
