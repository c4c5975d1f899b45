// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// what the SDK tells about a shown ad. The placeholder ads carry no eCPM.
package com.velrilio.sdk.models;

public class AdInfo {
    private final String eCPM;

    public AdInfo(String eCPM) {
        this.eCPM = eCPM;
    }

    public String geteCPM() {
        return eCPM;
    }
}
