/*
 * Keeps banner state in public fields, several of them aliases. load() clears loaded and calls the
 * overridable loadAd, which does nothing here. onSjmAdLoaded sets loaded, tells the listener and
 * shows at once when showOnLoad is set. Where an error goes depends on loaded and on whether
 * callback is set.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

import org.json.JSONObject;

/**
 * A banner of one network, or the dispatcher or bidder over several, shown in the container it is
 * bound to. While it loads under a dispatcher, an error goes to callback, so the dispatcher can try
 * the next network.
 */
public abstract class BaseBannerAd extends BiddingAd {
    /**
     * Both are set to the same object in the constructor; onSjmAdLoaded, onSjmAdClosed and
     * onSjmAdError call listener with no null check, so a null listener throws there.
     */
    public SjmBannerAdListener listener, baseListener;
    /**
     * Consulted only while loaded is false; once a load has succeeded, errors bypass it.
     */
    public SjmRewardVideoAdAdapter.AdAdapterCallback callback;
    /**
     * Three names for one container: setContainerView always writes all three together, so reading
     * any of them gives the same view.
     */
    public ViewGroup adContainer, viewGroup, container;
    public String adType = "BannerAD", placementId;
    public SjmSize adSize;
    public JSONObject extendParams;
    /**
     * showOnLoad makes onSjmAdLoaded call show() right after the listener hears of the load; shown
     * is set by show().
     */
    public boolean showOnLoad, shown, isShown, biddingEnabled;
    protected boolean loaded;
    protected int refresh, adState;

    /**
     * Delegates with a null container, so all three container fields stay null until showIn,
     * showInContainer or bindContainer supplies one.
     */
    public BaseBannerAd(Activity activity, String posId, SjmBannerAdListener listener) {
        this(activity, posId, listener, null);
    }

    public BaseBannerAd(Activity activity, String posId, SjmBannerAdListener listener, ViewGroup container) {
        super(activity, posId, listener);
        this.listener = listener;
        this.baseListener = listener;
        this.placementId = posId;
        setContainerView(container);
    }

    /**
     * The only writer of the container fields, which keeps the three aliases from drifting apart.
     */
    private void setContainerView(ViewGroup container) {
        this.adContainer = container;
        this.viewGroup = container;
        this.container = container;
    }

    /**
     * Resets loaded first, so an error during this load goes to callback when one is set, not to
     * the listener.
     */
    public void load() {
        loaded = false;
        loadAd();
    }

    /**
     * Empty here: a subclass that does not override it makes load() do nothing.
     */
    public void loadAd() {
    }

    /**
     * bindContainer, showIn and showInContainer only store the container; none of them shows
     * anything.
     */
    public void bindContainer(ViewGroup container) {
        showIn(container);
    }

    public void showIn(ViewGroup container) {
        setContainerView(container);
    }

    public void showInContainer(ViewGroup container) {
        setContainerView(container);
    }

    /**
     * Sets shown before calling showBanner, which is empty in this class.
     */
    public void show() {
        shown = true;
        showBanner();
    }

    public void showBanner() {
    }

    public void showIfReady() {
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setAdState(int state) {
        this.adState = state;
    }

    /**
     * Only records the state; no listener is told.
     */
    public void onAdStateChanged(int state) {
        setAdState(state);
    }

    public void handleRequest(int requestId) {
    }

    /**
     * Order matters: loaded becomes true before the listener runs, so any error raised from then
     * on goes to the listener rather than callback; show() comes last.
     */
    @Override
    public void onSjmAdLoaded() {
        loaded = true;
        logEvent("Event_Load", "onSjmAdLoaded");
        listener.onSjmAdLoaded();
        if (showOnLoad) {
            show();
        }
    }

    /**
     * Logs the close event before the listener call.
     */
    public void onSjmAdClosed() {
        logEvent("Event_Close", "onSjmAdClosed");
        listener.onSjmAdClosed();
    }

    /**
     * Example: with callback set and loaded false, error 40001 "timeout" is logged as
     * "40001:timeout" and goes to callback with platformName then posId; after onSjmAdLoaded the
     * same error reaches the listener.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (callback != null && !loaded) {
            callback.onAdError(platformName, posId, error);
        } else {
            listener.onSjmAdError(error);
        }
    }
}
