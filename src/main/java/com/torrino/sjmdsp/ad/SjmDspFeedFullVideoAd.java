/*
 * Adapts a feed ad to the full-video listener. setAdListener keeps the video listener and
 * registers this object as the feed listener, so the feed renderer's events arrive here and are
 * turned into the video callbacks. Dismiss and error events have no video counterpart and are
 * dropped.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

/**
 * A full-video feed ad: rendered as a feed ad (the tree has no video player), its feed events
 * passed on to the full-video listener.
 */
public class SjmDspFeedFullVideoAd extends SjmDspFeedAd implements SjmDspFeedAdListener {
    SjmDspFeedFullVideoAdListener videoListener;

    SjmDspFeedFullVideoAd(Activity activity, SjmDspAdItemData item) {
        super(activity, item);
    }

    /**
     * Call this before render(), since render hands the feed listener to the renderer.
     */
    public void setAdListener(SjmDspFeedFullVideoAdListener listener) {
        videoListener = listener;
        super.setAdListener(this);
    }

    @Override
    public void onFeedAdShow(SjmDspFeedAd ad) {
        videoListener.onAdShow(getAdView());
    }

    @Override
    public void onFeedAdClicked(SjmDspFeedAd ad) {
        // The ad type passed to the video listener is always 0.
        videoListener.onAdClicked(getAdView(), 0);
    }

    @Override
    public void onFeedAdRenderSucceed(SjmDspFeedAd ad, View view) {
        // Width and height are the view's current layout size, which is 0 if the view has not been
        // laid out yet.
        videoListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    @Override
    public void onFeedAdRenderFail(SjmDspFeedAd ad, SjmDspAdError error) {
        videoListener.onRenderFail(getAdView(), error);
    }

    @Override
    public void onFeedAdDismissed(SjmDspFeedAd ad) {
    }

    @Override
    public void onFeedAdError(SjmDspFeedAd ad, SjmDspAdError error) {
    }
}
