// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the base of a network's native ad adapter, through which it reports shows and clicks.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

public class WMCustomNativeAdapter {
    private final AdInfo adInfo = new AdInfo("");

    public AdInfo getAdInFo() {
        return adInfo;
    }

    public int getChannelId() {
        return 0;
    }

    /**
     * This does nothing here, while in the SDK it reports the show to mediation.
     */
    public void callNativeAdShow(WMNativeAdData adData) {
    }

    public void callNativeAdClick(WMNativeAdData adData) {
    }
}
