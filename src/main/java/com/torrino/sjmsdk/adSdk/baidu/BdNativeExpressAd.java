/*
 * Passes its constructor arguments to NativeExpressAdapter and overrides nothing, so every
 * behavior, including loading, comes from that base class.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

/** The BD network's SDK is not in this build: a load reports it unavailable. */
public class BdNativeExpressAd extends NativeExpressAdapter {
    public BdNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }
}
