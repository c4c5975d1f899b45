/*
 * Callbacks that a native ad sends, with itself, on show, click, dismiss and failure.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspNativeAdListener {
    void onAdShow(SjmDspNativeAd ad);
    void onAdClicked(SjmDspNativeAd ad);
    void onAdDismissed(SjmDspNativeAd ad);
    void onAdFail(SjmDspNativeAd ad, SjmDspAdError error);
}
