/*
 * Callbacks a host implements to follow a shown ad: it appears, an error code, the server's reward
 * check, a hook that sets the reward text, and the close.
 */
package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/** The host's listener of a shown voice ad. */
public interface VoiceAdListener {
    void onAdShow();

    void onAdError(int code);

    /** The reward of this ad, checked by the server: logId, price, reward type, valid. */
    void onRewardVerify(String logId, float iCPM, int rewardType, boolean isValid);

    /** Lets the host set the reward's name and count before it is shown. */
    AdReward getRewardInfo(float iCPM, AdReward rewardInfo, int rewardType, boolean isMultipleReward);

    void onAdClose();
}
