/*
 * Adds no fields: the one- and three-argument constructors forward to BaseBannerAd unchanged, and
 * a container given later through showIn is stored there as usual.
 */
package com.torrino.sjmsdk.adSdk.yx;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;

/** The yx network's SDK is not in this build: a load reports it unavailable. */
public class YxBannerAd extends BaseBannerAd {
    public YxBannerAd(Activity activity, String posId, SjmBannerAdListener listener) {
        super(activity, posId, listener);
    }

    public YxBannerAd(Activity activity, String posId, SjmBannerAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }

    /**
     * Replaces the empty base loadAd, so load() clears loaded and then calls reportUnavailable.
     */
    @Override
    public void loadAd() {
        reportUnavailable();
    }
}
