/*
 * A bare constructor over BaseInterstitialAd: every load path, including pause(), ends in the
 * inherited loadAd and its reportUnavailable call.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxInterstitialAd extends BaseInterstitialAd {
    public YxInterstitialAd(Activity activity, String posId, SjmInterstitialAdListener listener) {
        super(activity, posId, listener);
    }
}
