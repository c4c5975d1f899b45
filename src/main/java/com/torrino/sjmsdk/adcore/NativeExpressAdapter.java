/*
 * Keeps the listener as listener2 and the placement three times: posId through the base, adPosId
 * and sourcePosId. isAdLoading decides error routing, but this class only ever clears it; it must
 * be set true before loading for loadListener to be used. The load, close and error handlers call
 * listener2 with no null check.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

import org.json.JSONObject;

/**
 * A native express (feed) ad of one network, or the dispatcher or bidder over several. onAdEmpty()
 * loads it into the container; onAdDestroy() and renderAd() render what was loaded, which is held
 * back while isPaused. While it loads under a dispatcher, an error goes to loadListener, so the
 * dispatcher can try the next network.
 */
public abstract class NativeExpressAdapter extends BiddingAd {
    public SjmNativeExpressAdListener listener2;
    /**
     * Used only while isAdLoading is true; receives posId before platformName, the reverse of the
     * order the banner and interstitial bases pass.
     */
    public SjmRewardVideoAdAdapter.AdAdapterCallback loadListener;
    public ViewGroup container;
    public SjmSize adSize;
    /**
     * adKey is set from the platform in startAdEvent; adPosId and sourcePosId both start as the
     * constructor's posId.
     */
    public String adType = "NativeExpress", adKey, adPosId, sourcePosId;
    /**
     * isCancelled and isPaused are only stored; no method here reads them.
     */
    public boolean isAdLoading, isCancelled, isPaused;

    public NativeExpressAdapter(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener);
        this.listener2 = listener;
        this.container = container;
        this.adPosId = posId;
        this.sourcePosId = posId;
    }

    /**
     * Only starts a load through loadAd; nothing else happens here.
     */
    public void onAdEmpty() {
        loadAd();
    }

    public void loadAd() {
        reportUnavailable();
    }

    /**
     * Empty here; renderAd calls it, so a subclass changes rendering by overriding onAdDestroy.
     */
    public void onAdDestroy() {
    }

    public void renderAd() {
        onAdDestroy();
    }

    public void setAdSize(SjmSize size) {
        this.adSize = size;
    }

    public void setCancelled(boolean cancelled) {
        this.isCancelled = cancelled;
    }

    /**
     * Records the platform in adKey before the parent handles the event.
     */
    @Override
    public void startAdEvent(String platform, String sjmAdId) {
        adKey = platform;
        super.startAdEvent(platform, sjmAdId);
    }

    /**
     * applyConfigParams and applyParams both end in setParams, which in BiddingAd also runs
     * applyConfig.
     */
    public void applyConfigParams(JSONObject params) {
        applyParams(params);
    }

    public void applyParams(JSONObject params) {
        setParams(params);
    }

    /**
     * Empty bidding hooks; nothing happens unless a subclass overrides them.
     */
    public void notifyBidWin() {
    }

    public void notifyBidLoss(int reason, int winPrice, String winner) {
    }

    /**
     * Passes the render failure on to reportRenderFailed with no logging of its own.
     */
    public void notifyRenderFail() {
        reportRenderFailed();
    }

    /**
     * Logs before calling listener2, so the entry exists even if the listener throws.
     */
    public void notifyAdClosed() {
        logEvent("Event_Close", "onSjmAdClosed");
        listener2.onSjmAdClosed();
    }

    /**
     * Clears isAdLoading before the listener runs, so later errors go to listener2.
     */
    @Override
    public void onSjmAdLoaded() {
        isAdLoading = false;
        logEvent("Event_Load", "onSjmAdLoaded");
        listener2.onSjmAdLoaded();
    }

    /**
     * Example: with isAdLoading true and loadListener set, the first error clears isAdLoading and
     * goes to loadListener; a second error then reaches listener2.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (isAdLoading && loadListener != null) {
            isAdLoading = false;
            loadListener.onAdError(posId, platformName, error);
        } else {
            listener2.onSjmAdError(error);
        }
    }
}
