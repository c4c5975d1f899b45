// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): an express interstitial that
// loads the placeholder ad and shows it over the window. It carries no eCPM level.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import java.util.HashMap;

import adstub.PlaceholderAd;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Activity activity, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        PlaceholderAd.showFull(activity, "Ad", listener::onAdClick, listener::onAdClose);
        PlaceholderAd.post(listener::onADExposed);
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
    }
}
