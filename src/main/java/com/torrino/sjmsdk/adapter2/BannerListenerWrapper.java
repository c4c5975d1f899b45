/*
 * Sits between one network adapter and the bid. Load and error events go to the AdResultCallback
 * together with the adapter set by setAdapter. Click, close and show events pass straight to the
 * caller's listener.
 */
package com.torrino.sjmsdk.adapter2;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;
import com.torrino.sjmsdk.bidding.AdResultCallback;

public class BannerListenerWrapper implements SjmBannerAdListener {
    private AdResultCallback callback;
    private SjmBannerAdListener selfListener;
    private SjmBannerAdListener outerListener;
    private BaseBannerAd adapter;

    public BannerListenerWrapper(AdResultCallback callback, SjmBannerAdListener listener) {
        selfListener = this;
        this.callback = callback;
        this.outerListener = listener;
    }

    public SjmBannerAdListener getListener() {
        return selfListener;
    }

    /**
     * The callback receives whatever adapter is set when the event arrives, which is null if this
     * has not run yet.
     */
    public void setAdapter(BaseBannerAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSjmAdClicked() {
        this.outerListener.onSjmAdClicked();
    }
    @Override
    public void onSjmAdClosed() {
        this.outerListener.onSjmAdClosed();
    }

    @Override
    public void onSjmAdError(SjmAdError bannerAdError) {
        // The error itself is dropped; only the adapter reaches the callback.
        this.callback.onFailed(adapter);
    }

    @Override
    public void onSjmAdLoaded() {
        this.callback.onLoaded(adapter);
    }

    @Override
    public void onSjmAdShow() {
        this.outerListener.onSjmAdShow();
    }
}
