/*
 * Builds the AdReward for an ad from its reward map and name, then lets the VoiceAdListener stored
 * by showVoiceAd return its own reward in its place; while no listener is set, the built one is
 * returned.
 */
package com.meltara.speech.voicereadsdk.component;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

import java.util.Map;

/** The reward an ad gives: its count for the reward type and its name, as the host then sets them. */
public class RewardConverter {

    public static AdReward getReward(Map<String, Float> rewardMap, String rewardConfig, float iCPM, int rewardType, boolean isMultipleReward) {
        AdReward reward = new AdReward();
        reward.setRewardName(rewardConfig == null ? "" : rewardConfig);
        // Keys are reward types as text, so type 2 reads "2"; a null map or a missing key makes
        // the count 0.
        Float count = rewardMap == null ? null : rewardMap.get(String.valueOf(rewardType));
        reward.setRewardCount(count == null ? 0 : count);
        VoiceAdListener listener = SpeechVoiceManager.getVoiceManager().getVoiceAdListener();
        return listener == null ? reward : listener.getRewardInfo(iCPM, reward, rewardType, isMultipleReward);
    }
}
