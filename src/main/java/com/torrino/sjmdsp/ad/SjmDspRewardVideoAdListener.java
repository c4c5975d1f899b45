/*
 * Callbacks of a reward video ad: loaded with its trade id, cached, shown and exposed together,
 * clicked, completed, rewarded with the reward name, closed, and load or show errors.
 */
package com.torrino.sjmdsp.ad;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;

public interface SjmDspRewardVideoAdListener {
    void onRewardVideoAdLoaded(String tradeId);
    void onRewardVideoAdVideoCached();
    void onRewardVideoAdShow();
    void onRewardVideoAdExpose();
    void onRewardVideoAdClick();
    void onRewardVideoAdVideoComplete();
    void onRewardVideoAdReward(String rewardName);
    void onRewardVideoAdClose();
    void onRewardVideoAdError(SjmDspAdError error);
    void onRewardVideoAdShowError(SjmDspAdError error);
}
