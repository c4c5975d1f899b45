/*
 * Requests native ads from the DSP provider and reports only the first one to the SDK native
 * listener, wrapped as a NativeAdDataWrapper inside SjmNativeAdData. The provider is built in the
 * constructor. loadAd allows one request at a time through the loading flag, and each provider
 * callback clears that flag before notifying.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmdsp.ad.SjmDspNativeAd;
import com.torrino.sjmdsp.ad.SjmDspNativeAdProvider;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListener;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAd;

import java.util.List;

public class NativeAdAdapter extends BaseNativeAd implements SjmDspNativeAdProvider.NativeAdProviderListener {
    protected SjmDspNativeAdProvider nativeAdProvider;
    protected boolean loading;

    public NativeAdAdapter(Activity activity, String posId, SjmNativeAdListener listener) {
        super(activity, posId, listener);
        initProvider();
    }

    private void dispatchAd(SjmDspNativeAd ad) {
        NativeAdDataWrapper nativeAdDataWrapper = new NativeAdDataWrapper(ad);
        SjmNativeAdData nativeAdData = new SjmNativeAdData(nativeAdDataWrapper);
        notifyAdLoaded(nativeAdData);
    }

    @Override
    public void loadAd() {
        // A call made while a request is pending is dropped and gets no callback.
        if (loading) {
            return;
        }
        loading = true;
        loadNativeAds();
    }

    protected void initProvider() {
        Log.d("main", "nativeAd.posId=" + posId);
        if (nativeAdProvider == null) {
            nativeAdProvider = new SjmDspNativeAdProvider(getActivity(), posId, posId, this);
        }
    }

    protected void loadNativeAds() {
        // The provider is asked for a single ad.
        nativeAdProvider.loadAd(1);
    }

    @Override
    public void onNativeAdLoadFailed(SjmDspAdError error) {
        loading = false;
        notifyAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onNativeAdLoaded(List<SjmDspNativeAd> list) {
        if (list != null && list.size() > 0) {
            // loading is cleared before notifying, so the listener can start a new load from
            // inside the callback. Only list element 0 is used.
            loading = false;
            dispatchAd(list.get(0));
        } else {
            loading = false;
            // A null or empty list becomes error 1000, not a silent success.
            notifyAdError(new SjmAdError(1000, "广告数据为空"));
        }
    }

}
