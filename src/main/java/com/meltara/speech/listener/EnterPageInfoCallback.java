/*
 * Receives the entry page's details for the multiple-reward enter activity, stores them, shows the
 * entry tip and plays the voice clip. When waitForVoiceEnd is set, an EnterAudioListener is
 * attached so the end of this clip drives the next step; on a request error the activity moves
 * straight to the next step.
 */
package com.meltara.speech.listener;

import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.HttpCallback;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

/**
 * 获取页面详情回调
 */
public class EnterPageInfoCallback extends HttpCallback {

    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;


    @Override
    public void onSuccess(Object data) {
        ExperienceAdvertPageInfo info = (ExperienceAdvertPageInfo) data;
        activity.advertPageInfo = info;

        activity.enterTipView.setText(info.getEnterTip());

        if (activity.waitForVoiceEnd) {
            // Attached before play so it is already in place when this clip ends.
            activity.audioPlayer.setAudioListener(new EnterAudioListener(this));
        }

        activity.audioPlayer.play(info.getVoiceUrlNoReadingReward());
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        SpeechVoiceMultipleRewardSingleEnterActivity.showNextStep(activity, true);
    }

    public EnterPageInfoCallback(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }
}
