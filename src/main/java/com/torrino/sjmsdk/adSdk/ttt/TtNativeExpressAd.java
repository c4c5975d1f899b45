/*
 * Hands activity, placement, listener and container to NativeExpressAdapter unchanged; onAdEmpty()
 * and loadAd() therefore reach the base's reportUnavailable call, and renderAd() renders nothing.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtNativeExpressAd extends NativeExpressAdapter {
    public TtNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }
}
