/*
 * Passes its arguments to BaseFullScreenVideoAd, which sets both type keys to FullScreenVideoAD;
 * with no override, loading ends in BaseInterstitialAd.loadAd and its reportUnavailable call.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtFullScreenVideoAd extends BaseFullScreenVideoAd {
    public TtFullScreenVideoAd(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
    }
}
