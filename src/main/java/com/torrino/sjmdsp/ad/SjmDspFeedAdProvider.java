/*
 * Requests feed ads through the base class's server call. When items arrive, it wraps each one in
 * a feed ad for the same activity and hands the whole list to the provider listener in one call. A
 * failed or empty answer goes to the listener's failure method instead.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed ads; each is rendered by its own render().
 */
public class SjmDspFeedAdProvider extends SjmDspAd {
    FeedAdProviderListener listener;

    public SjmDspFeedAdProvider(Activity activity, String sjmAdId, String adId, FeedAdProviderListener listener, int adCount) {
        super(activity, sjmAdId, adId, "feed");
        this.listener = listener;
    }

    public void loadAd(int count) {
        // The count is sent as ad_count in the request.
        requestAd(count);
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        // Each item is wrapped but not rendered; the app calls render() on each ad it wants to
        // show.
        List<SjmDspFeedAd> list = new ArrayList<SjmDspFeedAd>();
        for (SjmDspAdItemData item : items) {
            list.add(new SjmDspFeedAd(getActivity(), item));
        }
        // Reached only with a non-empty list, because the base class routes empty answers to
        // onAdError.
        listener.onFeedAdLoaded(list);
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        listener.onFeedAdLoadFailed(error);
    }

    public interface FeedAdProviderListener {
        void onFeedAdLoaded(List<SjmDspFeedAd> list);
        void onFeedAdLoadFailed(SjmDspAdError error);
    }
}
