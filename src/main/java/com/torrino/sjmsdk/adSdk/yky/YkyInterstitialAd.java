/*
 * Forwards activity, placement and listener to BaseInterstitialAd; having no override, it loads
 * through the base loadAd, which calls reportUnavailable, and its showAd stays empty.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkyInterstitialAd extends BaseInterstitialAd {
    public YkyInterstitialAd(Activity activity, String posId, SjmInterstitialAdListener listener) {
        super(activity, posId, listener);
    }
}
