// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a native ad request, with the number of ads asked.
package com.velrilio.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    public final String placementId;
    public final int adCount;

    public WMNativeAdRequest(String placementId, String userId, int adCount,
                             Map<String, Object> options) {
        this.placementId = placementId;
        this.adCount = adCount;
    }
}
