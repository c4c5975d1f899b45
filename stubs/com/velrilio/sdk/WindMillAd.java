// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the SDK's start; the placeholder ads need no settings.
package com.velrilio.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd ADS = new WindMillAd();

    public static WindMillAd sharedAds() {
        return ADS;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void startWithAppId(Context context, String appId) {
    }
}
