/*
 * Delivers a loaded batch of feed video ads as a list, or an error.
 */
package com.torrino.sjmsdk.ad.express;

import com.torrino.sjmsdk.ad.SjmAdError;

import java.util.List;

public interface SjmExpressFeedFullVideoListener {
    void onSjmFeedFullVideoLoad(List<SjmExpressFeedFullVideoAd> ads);

    void onSjmAdError(SjmAdError error);
}
