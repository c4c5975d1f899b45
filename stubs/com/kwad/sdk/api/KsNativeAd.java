// Stand-in for the Kuaishou ad SDK (an ad service, not served): a native video ad. Its video view
// is the placeholder "Video ad" box (the video plays through at once): a tap on it is a click, and
// registering it for interaction reports its show.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.PlaceholderAd;

public class KsNativeAd {
    private AdInteractionListener listener;

    KsNativeAd() {
    }

    public View getVideoView(Context context) {
        return PlaceholderAd.view(context, "Video ad", () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> { });
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        // Sent without the view on screen; Kuaishou's SDK waits for its exposure.
        PlaceholderAd.post(listener::onAdShow);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }
}
