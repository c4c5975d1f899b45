/*
 * Requests native ads under the native ad type and turns each returned item into a native ad that
 * holds a weak reference to this provider's activity, then hands the list to the listener.
 * Failures and empty answers go to the failure callback. Native ads need no render step: the app
 * reads their fields and binds each ad to its own container.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads: their data, shown in the app's own views.
 */
public class SjmDspNativeAdProvider extends SjmDspAd {
    NativeAdProviderListener listener;

    public SjmDspNativeAdProvider(Activity activity, String sjmAdId, String adId, NativeAdProviderListener listener) {
        super(activity, sjmAdId, adId, "native");
        this.listener = listener;
    }

    public void loadAd(int count) {
        requestAd(count);
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        List<SjmDspNativeAd> list = new ArrayList<SjmDspNativeAd>();
        for (SjmDspAdItemData item : items) {
            // A new weak reference is made for each ad, but all of them point at the same
            // activity.
            list.add(new SjmDspNativeAd(item, new WeakReference<Activity>(getActivity())));
        }
        listener.onNativeAdLoaded(list);
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        listener.onNativeAdLoadFailed(error);
    }

    public interface NativeAdProviderListener {
        void onNativeAdLoaded(List<SjmDspNativeAd> list);
        void onNativeAdLoadFailed(SjmDspAdError error);
    }
}
