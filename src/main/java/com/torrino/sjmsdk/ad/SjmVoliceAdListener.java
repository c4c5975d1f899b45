/*
 * Voice ad events. onGetRewardInfo is the only callback that returns a value: a float the app
 * gives for a count and step.
 */
package com.torrino.sjmsdk.ad;

public interface SjmVoliceAdListener {
    void onSjmAdLoad();

    void onSjmAdShow();

    void onSjmAdSuccess(int count, int total, boolean isDouble);

    void onSjmAdClose();

    float onGetRewardInfo(int count, int step);

    void onSjmVoiceComplete();

    void onSjmAdError(SjmAdError error);
}
