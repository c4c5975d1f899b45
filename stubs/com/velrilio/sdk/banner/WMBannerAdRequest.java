// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a banner request.
package com.velrilio.sdk.banner;

import java.util.Map;

public class WMBannerAdRequest {
    public final String placementId;

    /**
     * userId and options are dropped here, while the SDK's request keeps them.
     */
    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
