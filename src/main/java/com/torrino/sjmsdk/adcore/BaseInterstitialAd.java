/*
 * Keeps the listener as the generic adListener, so the full-screen subclass gets its own listener
 * type without casts. load() clears loaded and runs loadAd, which calls reportUnavailable until a
 * network overrides it; show() runs showAd, which is empty. Most notify* and on* methods funnel
 * into onAdClosed, reportAlreadyShown or reportNotLoaded, and the bidding notices into empty
 * hooks.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * An interstitial (or, through BaseFullScreenVideoAd, a full-screen video) of one network, or a
 * dispatcher or bidder over several. pause() starts the load and resume() shows what was loaded.
 * While it loads under a dispatcher, an error goes to adAdapterCallback, so the dispatcher can try
 * the next network.
 */
public abstract class BaseInterstitialAd<L extends SjmInterstitialAdListener> extends BiddingAd {
    public L adListener;
    /**
     * Set only under a dispatcher; errors go there only while loaded is false.
     */
    public SjmRewardVideoAdAdapter.AdAdapterCallback adAdapterCallback;
    public String adTypeKey = "InterstitialAD";
    /**
     * Field initialisers run in order, so adType starts equal to adTypeKey; BaseFullScreenVideoAd
     * then overwrites both.
     */
    public String adType = adTypeKey;
    public String adApiName, parentPosId;
    /**
     * loaded decides error routing; paused and muted are only stored by their setters here.
     */
    protected boolean loaded, paused, muted;

    public BaseInterstitialAd(Activity activity, String posId, L listener) {
        super(activity, posId, listener);
        this.adListener = listener;
    }

    /**
     * Base behaviour for every network subclass that does not override it, including all
     * interstitial and full-screen stubs.
     */
    public void loadAd() {
        reportUnavailable();
    }

    /**
     * Empty here, so show(), resume() and both showAd forms display nothing until a subclass
     * overrides this no-argument form.
     */
    public void showAd() {
    }

    /**
     * Replaces the activity reference before showing, so an overriding showAd can use the activity
     * passed now rather than the one from construction.
     */
    public void showAd(Activity activity) {
        setActivity(activity);
        showAd();
    }

    public void showOnResume(Activity activity) {
        showAd(activity);
    }

    /**
     * Resets loaded before loadAd, so a reload routes errors to adAdapterCallback again.
     */
    public void load() {
        loaded = false;
        loadAd();
    }

    public void show() {
        showAd();
    }

    /**
     * pause() loads and resume() shows; pausing twice loads twice, clearing loaded each time.
     */
    public void pause() {
        load();
    }

    public void resume() {
        show();
    }

    /**
     * Held weakly, so this ad does not keep the activity alive; the reference can be cleared once
     * the activity is collected.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Fixed at 1 for both interstitials and full-screen videos, since BaseFullScreenVideoAd does
     * not override it.
     */
    public int getAdType() {
        return 1;
    }

    /**
     * Goes through setParams, which BiddingAd extends to also run applyConfig.
     */
    public void applyParams(JSONObject params) {
        setParams(params);
    }

    /**
     * Win and loss notices only forward to the hooks below.
     */
    public void sendWinNotice() {
        onBiddingSuccess();
    }

    public void sendLossNotice(int reason, int winPrice, String winner) {
        onBiddingFail(reason, winPrice, winner);
    }

    /**
     * Empty hooks: nothing happens on a bidding result unless a subclass overrides them.
     */
    public void onBiddingSuccess() {
    }

    public void onBiddingFail(int reason, int winPrice, String winner) {
    }

    /**
     * loaded is set before the listener runs, so from here on errors skip adAdapterCallback.
     */
    @Override
    public void onSjmAdLoaded() {
        loaded = true;
        logEvent("Event_Load", "onSjmAdLoaded");
        if (adListener != null) {
            adListener.onSjmAdLoaded();
        }
    }

    /**
     * Example: under a dispatcher before a load succeeds, an error goes to adAdapterCallback with
     * platformName then posId; once loaded, or with no dispatcher, it reaches adListener; with
     * neither it is only logged.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (adAdapterCallback != null && !loaded) {
            adAdapterCallback.onAdError(platformName, posId, error);
        } else if (adListener != null) {
            adListener.onSjmAdError(error);
        }
    }

    /**
     * The close event is logged even when adListener is null.
     */
    public void onAdClosed() {
        logEvent("Event_Close", "onSjmAdClosed");
        if (adListener != null) {
            adListener.onSjmAdClosed();
        }
    }

    public void notifyAdClosed() {
        onAdClosed();
    }

    public void notifyClosed() {
        onAdClosed();
    }

    /**
     * notifyAlreadyShown and onShowAgain both go to reportAlreadyShown; the three methods below
     * all go to reportNotLoaded.
     */
    public void notifyAlreadyShown() {
        reportAlreadyShown();
    }

    public void onShowAgain() {
        reportAlreadyShown();
    }

    public void notifyNotLoaded() {
        reportNotLoaded();
    }

    public void notifyNotReady() {
        reportNotLoaded();
    }

    public void onAdNotReady() {
        reportNotLoaded();
    }
}
