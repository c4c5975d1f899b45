/*
 * Always builds a RewardVideoAdProxy with a last argument of true, so reward video has no bidding
 * path here. setUserId, loadAd and showAD each pass straight through to the proxy.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.adapter.RewardVideoAdProxy;

/** A reward video for an ad id, from its networks in turn. */
public class SjmRewardVideoAd {
    private final RewardVideoAdProxy ad;

    public SjmRewardVideoAd(Activity activity, String adId, SjmRewardVideoAdListener listener) {
        ad = new RewardVideoAdProxy(activity, adId, listener, true);
    }

    public void setUserId(String userId) {
        ad.setUserId(userId);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void showAD() {
        ad.showAD();
    }
}
