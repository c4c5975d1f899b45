/*
 * Picks FullScreenVideoAd2 or FullScreenVideoAdBidder by whether the ad id has a FullScreenVideoAd
 * bidding config. loadAd and showAd each make one call on that choice.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.adapter.FullScreenVideoAd2;
import com.torrino.sjmsdk.adapter2.FullScreenVideoAdBidder;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

/** A full-screen video for an ad id: its networks in turn, or by bidding when its config says so. */
public class SjmFullScreenVideoAd {
    private final BaseFullScreenVideoAd ad;

    public SjmFullScreenVideoAd(Activity activity, String adId, SjmFullScreenVideoAdListener listener) {
        // An empty config selects the sequential FullScreenVideoAd2 and any entry selects the
        // bidder; both get the app's listener directly.
        ad = SjmSdkConfig.instance().getAdBidingConfig(adId, "FullScreenVideoAd").isEmpty()
                ? new FullScreenVideoAd2(activity, adId, listener) : new FullScreenVideoAdBidder(activity, adId, listener);
    }

    public void loadAd() {
        ad.pause();
    }

    public void showAd() {
        ad.resume();
    }
}
