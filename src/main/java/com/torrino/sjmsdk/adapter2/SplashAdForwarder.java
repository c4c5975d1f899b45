/*
 * Splits one splash ad's events between two receivers. Load outcomes (loaded, error, load timeout)
 * go to the result callback with the attached adapter, and display events (show, click, dismiss,
 * tick over) pass straight to the wrapped listener. Until setAd is called, the callback receives
 * null in place of the adapter.
 */
package com.torrino.sjmsdk.adapter2;

import com.torrino.sjmsdk.ad.SjmAdError;

public class SplashAdForwarder implements com.torrino.sjmsdk.ad.SjmSplashAdListener {

    private com.torrino.sjmsdk.util.AdResultCallback callback;
    private com.torrino.sjmsdk.ad.SjmSplashAdListener listener;
    /**
     * The forwarder itself, handed out by getProxy so that an adapter can use it as its listener.
     */
    private com.torrino.sjmsdk.ad.SjmSplashAdListener proxy = SplashAdForwarder.this;
    private com.torrino.sjmsdk.adcore.SplashAdAdapter ad;

    public SplashAdForwarder(com.torrino.sjmsdk.util.AdResultCallback callback, com.torrino.sjmsdk.ad.SjmSplashAdListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    public com.torrino.sjmsdk.ad.SjmSplashAdListener getProxy() {
        return proxy;
    }

    public void setAd(com.torrino.sjmsdk.adcore.SplashAdAdapter ad) {
        this.ad = ad;
    }

    @Override
    public void onSjmAdClicked() {
        listener.onSjmAdClicked();
    }

    @Override
    public void onSjmAdDismissed() {
        listener.onSjmAdDismissed();
    }

    @Override
    public void onSjmAdError(SjmAdError sjmAdError) {
        // Errors and load timeouts count the same way: both report this adapter as a failure to
        // the bidding tally.
        callback.onAdFailure(ad);
    }

    @Override
    public void onSjmAdLoadTimeOut() {
        callback.onAdFailure(ad);
    }

    @Override
    public void onSjmAdLoaded() {
        callback.onAdSuccess(ad);
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }

    @Override
    public void onSjmAdTickOver() {
        listener.onSjmAdTickOver();
    }
}
