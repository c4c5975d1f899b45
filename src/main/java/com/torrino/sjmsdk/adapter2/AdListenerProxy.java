/*
 * Splits one bidding adapter's callbacks in two. Click, close, show and video-complete events go
 * straight to the caller's listener. Loaded and error events go to the AdResultCallback, together
 * with the adapter bound by setAdapter, so the bidder can record that source's result. setAdapter
 * must run before the adapter loads, or the callback receives null.
 */
package com.torrino.sjmsdk.adapter2;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;
import com.torrino.sjmsdk.bidding.AdResultCallback;

public class AdListenerProxy  implements SjmFullScreenVideoAdListener {
    private SjmFullScreenVideoAdListener listener;
    private AdResultCallback callback;

    private BaseFullScreenVideoAd adapter;

    private SjmFullScreenVideoAdListener self = this;

    public SjmFullScreenVideoAdListener getSelf() {
        return self;
    }

    public AdListenerProxy(AdResultCallback callback,SjmFullScreenVideoAdListener listener) {
        this.callback = callback;
        this.listener = listener;
    }


    public void setAdapter(BaseFullScreenVideoAd adapter) {
        this.adapter = adapter;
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
    public void onSjmAdError(SjmAdError adError) {
        callback.onAdError(adapter);
    }

    @Override
    public void onSjmAdLoaded() {
        callback.onAdLoaded(adapter);
    }

    /**
     * Per-source cached events are dropped here; FullScreenVideoAdBidder sends onSjmAdVideoCached
     * to its own listener once a winner is chosen.
     */
    @Override
    public void onSjmAdVideoCached() {

    }

    @Override
    public void onSjmAdVideoComplete() {
        listener.onSjmAdVideoComplete();
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }





}
