/*
 * Wraps VoliceAdApi under other names. setUserId goes to setUserId2, loadVoliceAd to onLoadStart
 * and showVoliceAd to onShowAd, while the reward name passes through unchanged.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;

import com.torrino.sjmsdk.adapter.VoliceAdApi;

/** A voice-read reward ad for an ad id, loaded and shown by adapter.VoliceAdApi. */
public class SjmVoliceAd {
    private final VoliceAdApi ad;

    public SjmVoliceAd(Activity activity, SjmVoliceAdListener listener, String adId) {
        ad = new VoliceAdApi(activity, listener, adId);
    }

    public void setUserId(String userId) {
        ad.setUserId2(userId);
    }

    public void setRewardName(String rewardName) {
        ad.setRewardName(rewardName);
    }

    public void loadVoliceAd() {
        ad.onLoadStart();
    }

    public void showVoliceAd() {
        ad.onShowAd();
    }
}
