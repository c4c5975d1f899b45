/*
 * Requests full-video feed ads under the feedFullVideo ad type. It wraps each returned item in a
 * full-video feed ad bound to this provider's activity and delivers the whole list in one call. A
 * failed or empty answer is delivered as an error instead.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads full-video feed ads.
 */
public class SjmDspFeedFullVideoAdProvider extends SjmDspAd {
    FeedFullVideoAdProviderListener listener;

    public SjmDspFeedFullVideoAdProvider(Activity activity, String sjmAdId, String adId, FeedFullVideoAdProviderListener listener) {
        super(activity, sjmAdId, adId, "feedFullVideo");
        this.listener = listener;
    }

    public void loadAd(int count) {
        // The count is sent as ad_count in the request.
        requestAd(count);
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        // Ads are not rendered here; each one needs setAdListener and then render().
        List<SjmDspFeedFullVideoAd> list = new ArrayList<SjmDspFeedFullVideoAd>();
        for (SjmDspAdItemData item : items) {
            list.add(new SjmDspFeedFullVideoAd(getActivity(), item));
        }
        // Reached only with at least one item; an empty answer ends in onFeedAdLoadFailed instead.
        listener.onFeedAdLoaded(list);
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        listener.onFeedAdLoadFailed(error);
    }

    public interface FeedFullVideoAdProviderListener {
        void onFeedAdLoaded(List<SjmDspFeedFullVideoAd> list);
        void onFeedAdLoadFailed(SjmDspAdError error);
    }
}
