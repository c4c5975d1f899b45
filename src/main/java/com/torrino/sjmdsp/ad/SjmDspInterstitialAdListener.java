/*
 * Callbacks that an interstitial ad sends through loading, showing, clicks, closing and errors.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspInterstitialAdListener {
    void onInterstitialAdLoaded();
    void onInterstitialAdShow();
    void onInterstitialAdClicked();
    void onInterstitialAdClosed();
    void onInterstitialAdError(SjmDspAdError error);
}
