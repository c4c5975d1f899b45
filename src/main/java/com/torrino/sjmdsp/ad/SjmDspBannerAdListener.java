/*
 * Callbacks that a banner ad sends to the app as it loads, shows, is clicked, is dismissed or
 * fails.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspBannerAdListener {
    void onBannerAdLoaded();
    void onBannerAdShow();
    void onBannerAdClicked();
    void onBannerAdDismissed();
    void onBannerAdError(SjmDspAdError error);
}
