/*
 * A constructor-only subclass of NativeExpressAdapter: the base keeps the container, loading calls
 * reportUnavailable there, and onAdDestroy and renderAd stay empty.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxNativeExpressAd extends NativeExpressAdapter {
    public YxNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }
}
