/*
 * Callbacks shared by the banner, interstitial, splash and native express listeners: loaded,
 * shown, clicked and failed.
 */
package com.torrino.sjmsdk.ad;

public interface SjmAdListener {
    void onSjmAdLoaded();

    void onSjmAdShow();

    void onSjmAdClicked();

    void onSjmAdError(SjmAdError error);
}
