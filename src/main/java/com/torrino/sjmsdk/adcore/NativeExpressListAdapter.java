/*
 * Gives BaseAd a null listener and keeps its own as listListener, which only onSjmAdError calls.
 * onSjmAdLoaded clears isAdLoading and logs, but tells no listener. onAdCount ignores the count
 * here and calls reportUnavailable.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListListener;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import org.json.JSONObject;

/**
 * A list of native express ads of one network, or the dispatcher over several. onAdCount(n) loads
 * n ads. While it loads under the dispatcher, an error goes to loadListener, so the dispatcher can
 * try the next network.
 */
public class NativeExpressListAdapter extends BaseAd {
    /**
     * Not null-checked: with a null listener the first error outside a dispatcher load throws
     * NullPointerException.
     */
    public SjmNativeExpressAdListListener listListener;
    /**
     * Used only while isAdLoading is true, which this class never sets itself.
     */
    public SjmRewardVideoAdAdapter.AdAdapterCallback loadListener;
    public SjmSize adSize;
    public String adType = "NativeExpressList";
    public boolean isAdLoading, isCancelled;

    public NativeExpressListAdapter(Activity activity, String posId, SjmNativeExpressAdListListener listener) {
        super(activity, posId, null);
        this.listListener = listener;
    }

    /**
     * Any count, including zero or a negative one, takes the same path.
     */
    public void onAdCount(int count) {
        reportUnavailable();
    }

    public void setAdSize(SjmSize size) {
        this.adSize = size;
    }

    public void setCancelled(boolean cancelled) {
        this.isCancelled = cancelled;
    }

    /**
     * Only forwards to setParams.
     */
    public void applyConfig(JSONObject config) {
        setParams(config);
    }

    /**
     * Does not notify listListener; a subclass must deliver the loaded ads itself.
     */
    @Override
    public void onSjmAdLoaded() {
        isAdLoading = false;
        logEvent("Event_Load", "onSjmAdLoaded");
    }

    /**
     * Routes like NativeExpressAdapter: posId comes before platformName, and clearing isAdLoading
     * means only the first loading error goes to loadListener.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (isAdLoading && loadListener != null) {
            isAdLoading = false;
            loadListener.onAdError(posId, platformName, error);
        } else {
            listListener.onSjmAdError(error);
        }
    }
}
