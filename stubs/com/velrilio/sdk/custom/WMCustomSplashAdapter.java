// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the base of a network's splash adapter, through which it reports its clicks.
package com.velrilio.sdk.custom;

public class WMCustomSplashAdapter {
    /**
     * This does nothing, so no click is reported.
     */
    public void callSplashAdClick() {
    }
}
