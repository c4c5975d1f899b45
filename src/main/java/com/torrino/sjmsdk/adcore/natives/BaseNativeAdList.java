/*
 * Carries a load of several native ads through to its result, the list form of BaseNativeAd:
 * subclasses override loadAds and report through notifyAdsLoaded or notifyAdError. The dispatcher
 * sets adLoading and errorCallback, and these pick where an error goes: back to the dispatcher
 * once during a load, otherwise to the app's listener.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import java.util.List;

/**
 * A list of self-rendered native ads of one network, or the dispatcher over several. While it loads under
 * the dispatcher, an error goes to errorCallback, so the dispatcher can try the next network.
 */
public class BaseNativeAdList extends BaseAd {
    public SjmNativeAdListListener listener;
    public SjmRewardVideoAdAdapter.AdAdapterCallback errorCallback;
    public boolean adLoading;

    public BaseNativeAdList(Activity activity, String posId, SjmNativeAdListListener listener) {
        super(activity, posId, null);
        this.listener = listener;
    }

    /**
     * Both names load the same way, so a subclass overrides loadAds only and callers may use
     * either.
     */
    public void loadAd(int count) {
        loadAds(count);
    }

    public void loadAds(int count) {
        reportUnavailable();
    }

    @Override
    protected void onSjmAdError(SjmAdError error) {
        notifyAdError(error);
    }

    /**
     * The whole batch arrives in one listener call; adLoading is cleared first so a later error is
     * not forwarded to the dispatcher.
     */
    public void notifyAdsLoaded(List<SjmNativeAdData> ads) {
        adLoading = false;
        logEvent("Event_Load", "onSjmAdLoaded");
        listener.onSjmNativeAdLoaded(ads);
    }

    public void notifyAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        // Only the first error of a dispatched load is forwarded, because adLoading is cleared
        // here; any other error, or one without errorCallback, reaches the listener.
        if (adLoading && errorCallback != null) {
            adLoading = false;
            errorCallback.onAdError(posId, platformName, error);
        } else {
            notifyError(error);
        }
    }

    public void notifyError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
