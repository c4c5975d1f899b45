// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// a reward video request.
package com.velrilio.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    public final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
