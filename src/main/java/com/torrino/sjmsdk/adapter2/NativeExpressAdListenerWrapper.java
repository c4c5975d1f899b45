/*
 * Sorts a native express platform's listener events for bidding. The wrapper itself is given to
 * the platform adapter as its listener. Clicks, closes and shows are forwarded to the caller's
 * listener. Load and error results go to the AdResultCallback, together with the adapter
 * registered through setAd.
 */
package com.torrino.sjmsdk.adapter2;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;
import com.torrino.sjmsdk.bidding.AdResultCallback;

/**
 * Sjm 包装器类，用来获取各个平台广告的加载情况
 *
 */
public class NativeExpressAdListenerWrapper implements SjmNativeExpressAdListener {
    private SjmNativeExpressAdListener listener;
    private NativeExpressAdapter adapter;
    private AdResultCallback callback;

    public NativeExpressAdListenerWrapper(AdResultCallback callback, SjmNativeExpressAdListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    public SjmNativeExpressAdListener getSelfListener() {
        return selfListener;
    }

    /**
     * getSelfListener returns this wrapper, so the platform adapter reports straight into it.
     */
    private SjmNativeExpressAdListener selfListener = this;

    public void setAd(NativeExpressAdapter adapter) {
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
    public void onSjmAdError(SjmAdError error) {
        // The SjmAdError is dropped: the callback only receives the adapter that failed, or null
        // if setAd has not been called.
        callback.onAdError(adapter);
    }

    @Override
    public void onSjmAdLoaded() {
        callback.onAdLoaded(adapter);
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }
}
