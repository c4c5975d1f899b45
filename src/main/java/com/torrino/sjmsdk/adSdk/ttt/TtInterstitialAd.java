/*
 * Adds nothing beyond forwarding its arguments to BaseInterstitialAd, so loading ends in the
 * inherited reportUnavailable call and showing does nothing.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtInterstitialAd extends BaseInterstitialAd {
    public TtInterstitialAd(Activity activity, String posId, SjmInterstitialAdListener listener) {
        super(activity, posId, listener);
    }
}
