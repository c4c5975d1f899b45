/*
 * A full-screen video ad that reuses the whole reward video flow under the fullVideo ad type.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

/**
 * Full-screen video ad: a reward video of its own ad type, shown in the activity it was made for.
 */
public class SjmDspFullVideoAd extends SjmDspRewardVideoAd {
    public SjmDspFullVideoAd(Activity activity, SjmDspRewardVideoAdListener listener, String sjmAdId, String adId) {
        super(activity, listener, sjmAdId, adId, "fullVideo");
    }

    public void showAd() {
        // Shows in the activity given at construction; if that activity is gone, showAD receives
        // null.
        showAD(getActivity());
    }
}
