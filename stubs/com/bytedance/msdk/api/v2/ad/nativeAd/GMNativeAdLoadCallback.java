// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the native ads' load
// answer.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);

    void onLoadError(int type, int value, String extra);
}
