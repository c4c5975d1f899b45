// Stand-in for the Baidu Mobads ad SDK (an ad service, not served): the native ad's data, titled
// "Ad", with no images. Its registered views report the exposure and their taps.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import adstub.PlaceholderAd;

public class XAdNativeResponse implements NativeResponse {
    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public void registerViewForInteraction(View container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(x -> listener.onAdClick());
        }
        PlaceholderAd.post(listener::onADExposed);
    }

    public void setAdPrivacyListener(AdPrivacyListener listener) {
    }
}
