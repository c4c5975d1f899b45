/*
 * Adds a close callback to the shared ad events, for interstitials.
 */
package com.torrino.sjmsdk.ad;

public interface SjmInterstitialAdListener extends SjmAdListener {
    void onSjmAdClosed();
}
