/*
 * Only a constructor over BaseNativeAd: the three arguments pass through unchanged, and no method
 * is overridden, so all behaviour is the parent's.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;

import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAd;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkyNativeAdAdapter extends BaseNativeAd {
    public YkyNativeAdAdapter(Activity activity, String posId, SjmNativeAdListener listener) {
        super(activity, posId, listener);
    }
}
