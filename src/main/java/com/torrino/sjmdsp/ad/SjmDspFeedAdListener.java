/*
 * Callbacks that a feed ad sends with the ad itself, so one listener can serve many ads; render
 * success also carries the built view.
 */
package com.torrino.sjmdsp.ad;

import android.view.View;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspFeedAdListener {
    void onFeedAdShow(SjmDspFeedAd ad);
    void onFeedAdClicked(SjmDspFeedAd ad);
    void onFeedAdDismissed(SjmDspFeedAd ad);
    void onFeedAdError(SjmDspFeedAd ad, SjmDspAdError error);
    void onFeedAdRenderSucceed(SjmDspFeedAd ad, View view);
    void onFeedAdRenderFail(SjmDspFeedAd ad, SjmDspAdError error);
}
