// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the end of a splash's small view.
package com.velrilio.sdk.splash;

public interface WMSplashEyeAdListener {
    void onAdDismiss(boolean isSupportEyeSplash);
}
