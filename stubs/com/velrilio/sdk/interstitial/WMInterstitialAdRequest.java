// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// an interstitial request.
package com.velrilio.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {
    public final String placementId;

    /**
     * userId and options are dropped here, while the SDK's request keeps them.
     */
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
