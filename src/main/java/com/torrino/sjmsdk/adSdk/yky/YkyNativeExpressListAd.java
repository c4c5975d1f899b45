/*
 * Forwards to NativeExpressListAdapter without overriding anything, so a request for any number of
 * ads through onAdCount goes to reportUnavailable, and errors outside a dispatcher load reach
 * listListener.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.adcore.NativeExpressListAdapter;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkyNativeExpressListAd extends NativeExpressListAdapter {
    public YkyNativeExpressListAd(Activity activity, String posId, SjmNativeExpressAdListListener listener) {
        super(activity, posId, listener);
    }
}
