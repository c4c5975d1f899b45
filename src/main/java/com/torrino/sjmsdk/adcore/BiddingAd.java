/*
 * Overrides a few BaseAd hooks for the format bases: setParams also runs applyConfig, getEcpm and
 * getRealEcpm return getPrice and getSharedPrice, and show and click events are logged before the
 * parent handles them.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdListener;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import org.json.JSONObject;

/**
 * An ad that the bidders compare (banner, interstitial, full-screen video, native express): its
 * eCPM is its price, its params go on to applyConfig, and its shows and clicks are logged.
 */
public abstract class BiddingAd extends BaseAd {

    public BiddingAd(Activity activity, String posId, SjmAdListener listener) {
        super(activity, posId, listener);
    }

    @Override
    public void setParams(JSONObject params) {
        // Parent first, then applyConfig with the same object, so any name that reaches setParams
        // ends in applyConfig.
        super.setParams(params);
        applyConfig(params);
    }

    /**
     * getEcpm is getPrice, and getRealEcpm is getSharedPrice, with no conversion between them.
     */
    @Override
    public int getEcpm() {
        return getPrice();
    }

    @Override
    public int getRealEcpm() {
        return getSharedPrice();
    }

    /**
     * The log entry is written before super, so it is recorded even if the parent's handling
     * fails.
     */
    @Override
    public void onSjmAdShow() {
        logEvent("Event_Show", "onSjmAdShow");
        super.onSjmAdShow();
    }

    @Override
    public void onSjmAdClicked() {
        logEvent("Event_Click", "onSjmAdClicked");
        super.onSjmAdClicked();
    }
}
