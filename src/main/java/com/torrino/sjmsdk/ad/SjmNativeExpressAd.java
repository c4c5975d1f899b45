/*
 * Selects NativeExpressAdAdapter or NativeExpressAdGroup by the ad id's bidding config. Both are
 * bound to the given container and report straight to the app's listener.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.NativeExpressAdAdapter;
import com.torrino.sjmsdk.adapter2.NativeExpressAdGroup;
import com.torrino.sjmsdk.adcore.NativeExpressAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

/** A native express ad for an ad id in a container: its networks in turn, or by bidding. */
public class SjmNativeExpressAd {
    private final NativeExpressAdapter ad;

    public SjmNativeExpressAd(Activity activity, String adId, SjmNativeExpressAdListener listener, ViewGroup container) {
        // The config type key here is NativeExpress, without the AD suffix that the banner and
        // interstitial keys carry, so bidding entries must use this exact name.
        ad = SjmSdkConfig.instance().getAdBidingConfig(adId, "NativeExpress").isEmpty()
                ? new NativeExpressAdAdapter(activity, adId, listener, container)
                : new NativeExpressAdGroup(activity, adId, listener, container);
    }

    public void setSize(SjmSize size) {
        ad.setAdSize(size);
    }

    public void loadAd() {
        ad.onAdEmpty();
    }
}
