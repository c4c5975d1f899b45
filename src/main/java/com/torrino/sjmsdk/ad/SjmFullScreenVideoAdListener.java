/*
 * Interstitial callbacks, plus notices that the video is cached and has played to its end.
 */
package com.torrino.sjmsdk.ad;

public interface SjmFullScreenVideoAdListener extends SjmInterstitialAdListener {
    void onSjmAdVideoCached();

    void onSjmAdVideoComplete();
}
