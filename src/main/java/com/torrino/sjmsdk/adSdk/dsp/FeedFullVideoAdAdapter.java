/*
 * Loads DSP feed full-video ads for one position and passes them to the SDK listener as express
 * ads, each wrapped in an ExpressFeedFullVideoWrapper. A loading flag is set when a request starts
 * and cleared by either provider callback; load calls made while it is set are dropped. The
 * provider is built on the first load and reused after that.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;

import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAd;
import com.torrino.sjmdsp.ad.SjmDspFeedFullVideoAdProvider;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.ad.assist.SjmDspSize;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoAd;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.adcore.express.ExpressFullVideoFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedFullVideoAdAdapter extends ExpressFullVideoFeedAd implements SjmDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener {
    private SjmDspFeedFullVideoAdProvider feedFullVideoProvider;
    private boolean loading = false;

    public FeedFullVideoAdAdapter(Activity activity, String posId, SjmSize size, SjmExpressFeedFullVideoListener listener) {
        super(activity, posId, size, listener);
    }

    /**
     * Here adSize is the number of ads to request, while this.adSize is the view size. The view
     * size is read only when the provider is first built, so later size changes do not reach it.
     */
    private void loadFeedFullVideo(int adSize) {
        loading = true;
        if (feedFullVideoProvider == null) {
            feedFullVideoProvider = new SjmDspFeedFullVideoAdProvider(getActivity(), sessionId, posId, this);
            feedFullVideoProvider.setAdSize(new SjmDspSize(this.adSize.getWidth(), this.adSize.getHeight()));
        }
        feedFullVideoProvider.loadAd(adSize);
    }

    @Override
    public void loadAd() {
        // The plain load asks for one ad.
        loadWithType(1);
    }

    @Override
    public void loadWithType(int adSize) {
        if (!loading) {
            loadFeedFullVideo(adSize);
        }
    }

    @Override
    public void onFeedAdLoadFailed(SjmDspAdError error) {
        if (expressListener != null) {
            expressListener.onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
        }
        loading = false;
    }

    @Override
    public void onFeedAdLoaded(List<SjmDspFeedFullVideoAd> list) {
        List<SjmExpressFeedFullVideoAd> list1 = new ArrayList<>();
        // A null or empty result is still reported as a load with an empty list, not as an error.
        if (list != null && !list.isEmpty()) {
            for (SjmDspFeedFullVideoAd sjmDspFeedFullVideoAd : list) {
                list1.add(new ExpressFeedFullVideoWrapper(sjmDspFeedFullVideoAd));
            }
        }
        if (expressListener != null) {
            expressListener.onSjmFeedFullVideoLoad(list1);
        }
        loading = false;
    }


}
