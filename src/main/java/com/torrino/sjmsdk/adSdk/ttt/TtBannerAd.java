/*
 * Both constructors pass straight through to BaseBannerAd, so listener, placement and container
 * handling stay there; the only behaviour this class adds is the loadAd override.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;

/** The TT network's SDK is not in this build: a load reports it unavailable. */
public class TtBannerAd extends BaseBannerAd {
    public TtBannerAd(Activity activity, String posId, SjmBannerAdListener listener) {
        super(activity, posId, listener);
    }

    public TtBannerAd(Activity activity, String posId, SjmBannerAdListener listener, ViewGroup container) {
        super(activity, posId, listener, container);
    }

    /**
     * BaseBannerAd.loadAd is empty, so without this override load() would do nothing instead of
     * calling reportUnavailable.
     */
    @Override
    public void loadAd() {
        reportUnavailable();
    }
}
