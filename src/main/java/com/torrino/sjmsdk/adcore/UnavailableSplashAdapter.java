/*
 * Lets the base class record the container or the skip first, then calls reportUnavailable, so
 * showing or skipping this splash always ends in the unavailable report and never shows an ad.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmSplashAdListener;

/** A splash ad of a network whose SDK is not in this build: a load reports it unavailable. */
public class UnavailableSplashAdapter extends SplashAdAdapter {
    public UnavailableSplashAdapter(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
        super(activity, listener, posId, fetchDelay);
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);
        reportUnavailable();
    }

    @Override
    public void markSkipped() {
        super.markSkipped();
        reportUnavailable();
    }
}
