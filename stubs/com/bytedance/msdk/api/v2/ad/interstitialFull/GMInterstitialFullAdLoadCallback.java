// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the interstitial's load
// answer.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);

    void onLoadError(int type, int value, String extra);
}
