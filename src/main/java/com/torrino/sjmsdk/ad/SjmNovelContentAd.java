/*
 * Wraps NovelContentAdAdapter, built from the activity, listener and ad id. There is no separate
 * load step: showAd passes the container on through setAdView.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.NovelContentAdAdapter;

/** A novel content page for an ad id, shown in a container. */
public class SjmNovelContentAd {
    private final NovelContentAdAdapter ad;

    public SjmNovelContentAd(Activity activity, SjmNovelContentAdListener listener, String adId) {
        ad = new NovelContentAdAdapter(activity, listener, adId);
    }

    public void showAd(ViewGroup container) {
        ad.setAdView(container);
    }
}
