// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): a full-screen video that loads
// the placeholder "Video ad", shows it over the window and plays through at once. It carries no
// eCPM level.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import java.util.HashMap;

import adstub.PlaceholderAd;

public class FullScreenVideoAd {
    private final Activity activity;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Activity activity, String adPlaceId, FullScreenVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        PlaceholderAd.showFull(activity, "Video ad", listener::onAdClick, () -> listener.onAdClose(1f));
        PlaceholderAd.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
        });
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playProgress);

        void onAdSkip(float playProgress);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
