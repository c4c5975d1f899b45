// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a splash that loads the placeholder ad and shows it in the given container for five seconds,
// or until its close control.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.models.AdInfo;

import adstub.PlaceholderAd;

public class WMSplashAd {
    private final AdInfo info = new AdInfo("");
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        PlaceholderAd.post(() -> listener.onSplashAdSuccessLoad(request.placementId));
    }

    public void loadAdAndShow(ViewGroup container) {
        PlaceholderAd.post(() -> {
            listener.onSplashAdSuccessLoad(request.placementId);
            showAd(container);
        });
    }

    public void showAd(ViewGroup container) {
        Runnable closed = () -> listener.onSplashClosed(info, null);
        PlaceholderAd.showSplash(container, () -> listener.onSplashAdClicked(info), closed, closed);
        PlaceholderAd.post(() -> listener.onSplashAdSuccessPresent(info));
    }
}
