/*
 * Passes its list listener to NativeExpressListAdapter, which keeps it as listListener and gives
 * BaseAd null; onAdCount calls reportUnavailable whatever count is asked for.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.adcore.NativeExpressListAdapter;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtNativeExpressListAd extends NativeExpressListAdapter {
    public TtNativeExpressListAd(Activity activity, String posId, SjmNativeExpressAdListListener listener) {
        super(activity, posId, listener);
    }
}
