/*
 * Forwards activity, placement and native listener to BaseNativeAd and adds no override, so
 * loading and event reporting are whatever that parent defines.
 */
package com.torrino.sjmsdk.adSdk.ttt.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAd;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtNativeAdAdapter extends BaseNativeAd {
    public TtNativeAdAdapter(Activity activity, String posId, SjmNativeAdListener listener) {
        super(activity, posId, listener);
    }
}
