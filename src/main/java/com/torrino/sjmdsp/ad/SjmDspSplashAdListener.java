/*
 * Callbacks of a splash ad, from loading and showing through skip, countdown end, dismissal,
 * time-out and error.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspSplashAdListener {
    void onSplashAdLoaded();
    void onSplashAdShow();
    void onSplashAdClicked();
    void onSplashAdSkip();
    void onSplashAdTickOver();
    void onSplashAdDismissed();
    void onSplashAdTimeOut();
    void onSplashAdError(SjmDspAdError adError);
}
