/*
 * Carries one native ad's load through to its result: a network subclass overrides loadAd and
 * later calls notifyAdLoaded or notifyAdError, and errors raised in BaseAd enter through
 * onSjmAdError on the same route. adLoading and errorCallback are public state that the dispatcher
 * sets. Together they decide whether an error goes back to the dispatcher, at most once per load,
 * or on to the app's listener.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import org.json.JSONObject;

/**
 * A self-rendered native ad of one network, or the dispatcher over several. While it loads under
 * the dispatcher, an error goes to errorCallback, so the dispatcher can try the next network.
 */
public class BaseNativeAd extends BaseAd implements AdParamsAware {
    /**
     * Must be set before any result arrives, since the notify methods call it without a null
     * check.
     */
    public SjmNativeAdListener listener;
    public SjmRewardVideoAdAdapter.AdAdapterCallback errorCallback;
    public boolean adLoading;

    public BaseNativeAd(Activity activity, String posId, SjmNativeAdListener listener) {
        super(activity, posId, null);
        this.listener = listener;
    }

    @Override
    public void setExtendParams(JSONObject params) {
        setParams(params);
    }

    public void loadAd() {
        reportUnavailable();
    }

    @Override
    protected void onSjmAdError(SjmAdError error) {
        notifyAdError(error);
    }

    public void notifyAdLoaded(SjmNativeAdData ad) {
        // Clearing the flag ends the dispatcher's window, so any later error of this ad reaches
        // the listener.
        adLoading = false;
        logEvent("Event_Load", "onSjmAdLoaded");
        listener.onSjmNativeAdLoaded(ad);
    }

    public void notifyAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        // The first error of a dispatched load clears adLoading before forwarding, so a second
        // error of the same ad goes to the listener instead of making the dispatcher fail over
        // twice. With no errorCallback, every error goes to the listener.
        if (adLoading && errorCallback != null) {
            adLoading = false;
            errorCallback.onAdError(posId, platformName, error);
        } else {
            notifyError(error);
        }
    }

    public void notifyError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
