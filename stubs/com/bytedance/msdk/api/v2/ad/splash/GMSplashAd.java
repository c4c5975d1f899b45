// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a splash that loads the
// placeholder ad and shows it in the given container for five seconds, or until its close control.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import adstub.PlaceholderAd;

public class GMSplashAd {
    private GMSplashAdListener listener;

    /**
     * Ignores both arguments; the SDK loads for that unit.
     */
    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        PlaceholderAd.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        GMSplashAdListener l = listener;
        PlaceholderAd.showSplash(container, l::onAdClicked, l::onAdSkip, l::onAdDismiss);
        PlaceholderAd.post(l::onAdShow);
    }
}
