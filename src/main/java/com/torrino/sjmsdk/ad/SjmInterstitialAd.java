/*
 * Picks InterstitialAd2 or InterstitialAdBidder by whether the ad id has an InterstitialAD bidding
 * config. loadAd and showAd each make one call on that choice.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.adapter.InterstitialAd2;
import com.torrino.sjmsdk.adapter2.InterstitialAdBidder;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

/** An interstitial for an ad id: its networks in turn, or by bidding when its config says so. */
public class SjmInterstitialAd {
    private final BaseInterstitialAd ad;

    public SjmInterstitialAd(Activity activity, String adId, SjmInterstitialAdListener listener) {
        // Either way the app's listener goes to the chosen ad directly, so this class never sees
        // the callbacks.
        ad = SjmSdkConfig.instance().getAdBidingConfig(adId, "InterstitialAD").isEmpty()
                ? new InterstitialAd2(activity, adId, listener) : new InterstitialAdBidder(activity, adId, listener);
    }

    public void loadAd() {
        ad.pause();
    }

    public void showAd() {
        ad.resume();
    }
}
