/*
 * Relies entirely on BaseFullScreenVideoAd: the type keys become FullScreenVideoAD there, and a
 * load runs the interstitial base's loadAd, which calls reportUnavailable.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxFullScreenVideoAd extends BaseFullScreenVideoAd {
    public YxFullScreenVideoAd(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
    }
}
