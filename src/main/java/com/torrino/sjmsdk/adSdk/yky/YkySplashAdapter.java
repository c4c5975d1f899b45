/*
 * Only a constructor: the four arguments go to UnavailableSplashAdapter in the order received, and
 * this class adds no field or override of its own.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.UnavailableSplashAdapter;

/** The yky network's SDK is not in this build: a load reports it unavailable. */
public class YkySplashAdapter extends UnavailableSplashAdapter {
    public YkySplashAdapter(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
        super(activity, listener, posId, fetchDelay);
    }
}
