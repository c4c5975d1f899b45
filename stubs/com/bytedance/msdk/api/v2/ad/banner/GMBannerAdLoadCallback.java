// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the banner's load answer.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onLoadError(int type, int value, String extra);
}
