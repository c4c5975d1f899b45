// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the app's layout of a native ad.
package com.velrilio.sdk.natives;

public interface WMNativeAdRender {
}
