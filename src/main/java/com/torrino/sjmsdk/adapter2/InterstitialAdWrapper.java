/*
 * Sorts an interstitial platform's listener events for bidding. The wrapper itself is handed to
 * the platform ad as its listener. Clicks, closes and shows are then forwarded to the caller's
 * listener. Load and error results go to the AdResultCallback, together with the ad registered
 * through setAd.
 */
package com.torrino.sjmsdk.adapter2;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
import com.torrino.sjmsdk.bidding.AdResultCallback;

/**
 * Sjm 包装器类，用来获取各个平台广告的加载情况
 *
 */
public class InterstitialAdWrapper implements SjmInterstitialAdListener {
    private SjmInterstitialAdListener listener;
    private BaseInterstitialAd ad;
    private AdResultCallback callback;

    public InterstitialAdWrapper(AdResultCallback callback, SjmInterstitialAdListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    public SjmInterstitialAdListener getSelfListener() {
        return selfListener;
    }

    /**
     * getSelfListener returns this wrapper, so the platform ad reports straight into it.
     */
    private SjmInterstitialAdListener selfListener = this;

    public void setAd(BaseInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onSjmAdClicked() {
        listener.onSjmAdClicked();
    }

    @Override
    public void onSjmAdClosed() {
        listener.onSjmAdClosed();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        // The SjmAdError is not passed on: the callback only learns which ad failed, and it
        // receives null if setAd was never called.
        callback.onAdError(ad);
    }

    @Override
    public void onSjmAdLoaded() {
        callback.onAdLoaded(ad);
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }
}
