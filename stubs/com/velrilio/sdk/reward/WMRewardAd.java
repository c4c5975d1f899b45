// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a reward video that loads the placeholder "Video ad", shows it over the window and plays
// through at once, earning its reward.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.models.AdInfo;

import java.util.Map;

import adstub.PlaceholderAd;

public class WMRewardAd {
    private final AdInfo info = new AdInfo("");
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        WMRewardAdListener l = listener;
        PlaceholderAd.showFull(activity, "Video ad", () -> l.onVideoAdClicked(info),
                () -> l.onVideoAdClosed(info));
        PlaceholderAd.post(() -> {
            l.onVideoAdPlayStart(info);
            l.onVideoAdPlayEnd(info);
            l.onVideoRewarded(info, new WMRewardInfo());
        });
    }

    public void destroy() {
    }
}
