/*
 * Passes activity, listener, placement and fetchDelay, in that order, to UnavailableSplashAdapter
 * and overrides nothing, so all its behaviour comes from that parent.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.UnavailableSplashAdapter;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtSplashAdapter extends UnavailableSplashAdapter {
    public TtSplashAdapter(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
        super(activity, listener, posId, fetchDelay);
    }
}
