package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtSplashAdapter extends SplashAdAdapter {
    public TtSplashAdapter(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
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
