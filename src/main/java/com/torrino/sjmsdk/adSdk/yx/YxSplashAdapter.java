/*
 * Forwards activity, listener, placement and fetchDelay unchanged to UnavailableSplashAdapter;
 * every load, show and error path is inherited from that parent.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.UnavailableSplashAdapter;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxSplashAdapter extends UnavailableSplashAdapter {
    public YxSplashAdapter(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
        super(activity, listener, posId, fetchDelay);
    }
}
