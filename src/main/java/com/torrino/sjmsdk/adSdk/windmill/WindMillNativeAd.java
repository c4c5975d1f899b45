/*
 * Wraps one WMNativeAdData and delegates render and getExpressAdView straight to it, keeping no
 * state of its own beyond that reference.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmsdk.ad.SjmNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;

/** One WindMill native ad of a list. */
public class WindMillNativeAd extends SjmNativeAd {
    /**
     * Fixed for the object's life; if it is null, the first render or getExpressAdView call throws
     * NullPointerException.
     */
    private final WMNativeAdData data;

    public WindMillNativeAd(Activity activity, WMNativeAdData data) {
        this.data = data;
    }

    @Override
    public void render() {
        data.render();
    }

    @Override
    public View getExpressAdView() {
        return data.getExpressAdView();
    }
}
