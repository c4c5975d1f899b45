/*
 * Only forwards its four arguments to NativeExpressAdapter, which stores the listener as listener2
 * and keeps the container; any load ends in the inherited reportUnavailable call.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkyNativeExpressAd extends NativeExpressAdapter {
    public YkyNativeExpressAd(Activity activity, String posId, SjmNativeExpressAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }
}
