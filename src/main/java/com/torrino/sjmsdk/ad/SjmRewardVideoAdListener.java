/*
 * Full reward video lifecycle. The load and reward events carry the ad id, and show failures are
 * reported apart from load errors. onSjmAdTradeId reports a trade id together with a server flag.
 */
package com.torrino.sjmsdk.ad;

public interface SjmRewardVideoAdListener {
    void onSjmAdLoaded(String adId);

    void onSjmAdVideoCached();

    void onSjmAdShow();

    void onSjmAdShowError(SjmAdError error);

    void onSjmAdExpose();

    void onSjmAdClick();

    void onSjmAdVideoComplete();

    void onSjmAdReward(String adId);

    void onSjmAdClose();

    void onSjmAdError(SjmAdError error);

    void onSjmAdTradeId(String tradeId, String adId, boolean isUseServer);
}
