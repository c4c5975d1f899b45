/*
 * Requests a batch of native ads from the DSP provider and reports all of them at once to the SDK
 * list listener, each wrapped as a NativeAdDataWrapper inside SjmNativeAdData. The provider is
 * created in the constructor. A loading flag lets only one request run at a time, and both
 * callbacks clear it before notifying.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmdsp.ad.SjmDspNativeAd;
import com.torrino.sjmdsp.ad.SjmDspNativeAdProvider;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdData;
import com.torrino.sjmsdk.ad.natives.SjmNativeAdListListener;
import com.torrino.sjmsdk.adcore.natives.BaseNativeAdList;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListAdapter extends BaseNativeAdList implements SjmDspNativeAdProvider.NativeAdProviderListener {
    protected boolean loading;
    protected SjmDspNativeAdProvider nativeAdProvider;
    /**
     * This field is static, so every instance of this class shares one count. The value from the
     * latest accepted loadAds call on any instance is what loadNativeAds sends.
     */
    protected static int requestCount = 1;

    public NativeAdListAdapter(Activity activity, String posId, SjmNativeAdListListener listener) {
        super(activity, posId, listener);
        initProvider();
    }

    protected void initProvider() {
        Log.d("main", "nativeAd.posId=" + posId);
        if (nativeAdProvider == null) {
            nativeAdProvider = new SjmDspNativeAdProvider(getActivity(), posId, posId, this);
        }
    }

    @Override
    public void loadAds(int count) {
        // A call made while loading returns at once, and its count is not stored.
        if (loading) return;
        NativeAdListAdapter.requestCount = count;
        loading = true;
        loadNativeAds();
    }

    protected void loadNativeAds() {
        nativeAdProvider.loadAd(requestCount);
    }

    @Override
    public void onNativeAdLoadFailed(SjmDspAdError error) {
        loading = false;
        notifyAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onNativeAdLoaded(List<SjmDspNativeAd> list) {
        if (list != null && list.size() > 0) {
            loading = false;
            // Every returned ad is wrapped in list order. For example, 3 DSP ads produce 3
            // SjmNativeAdData entries in a single notification.
            List<SjmNativeAdData> nativeAdDataList = new ArrayList<>();
            for (SjmDspNativeAd ad : list) {
                NativeAdDataWrapper nativeAdDataWrapper = new NativeAdDataWrapper(ad);
                SjmNativeAdData nativeAdData = new SjmNativeAdData(nativeAdDataWrapper);
                nativeAdDataList.add(nativeAdData);
            }
            notifyAdsLoaded(nativeAdDataList);
        } else {
            loading = false;
            // A null or empty result is turned into error 1000.
            notifyAdError(new SjmAdError(1000, "广告数据为空"));
        }
    }
}
