/*
 * Reacts to the end of the entry-page voice clip: it may advance to the next step, detaches itself
 * from the audio player, then schedules the reward-count animation. animateReward shows the reward
 * layout and animates the count from the current reward to the final reward over 800 ms, with text
 * updates and the end handled by separate listeners.
 */
package com.meltara.speech.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.meltara.speech.util2.FormatUtils;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

public class EnterAudioListener implements IAudioListener {

    public final EnterPageInfoCallback callback;


    /**
     * 播放结束
     */
    @Override
    public void playEnd(int loop) {
        // Only a non-zero loop value triggers showNextStep.
        if (loop != 0) {
            SpeechVoiceMultipleRewardSingleEnterActivity.showNextStep(callback.activity, true);
        }
        // Clearing the listener stops later clips on the same player from re-running this end
        // handling.
        callback.activity.audioPlayer.setAudioListener(null);

        SpeechVoiceMultipleRewardSingleEnterActivity activity = callback.activity;
        activity.voiceScheduler.schedule(activity.audioPlayer, 0, () -> animateReward(activity));

    }

    @Override
    public void playReady() {

    }

    public static void animateReward(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        activity.rewardLayout.setVisibility(View.VISIBLE);
        float endValue = activity.finalRewardInfo.getRewardCount();
        // The whole-number check is made on the end value only, not the start value.
        boolean isWholeNumber = FormatUtils.isWholeNumber(endValue);
        ValueAnimator animator = ValueAnimator.ofFloat(activity.getCurrentRewardInfo().getRewardCount(), endValue);
        animator.setDuration(800);
        animator.addUpdateListener(new RewardTextUpdateListener(activity, isWholeNumber));
        animator.addListener(new RewardAnimEndListener(activity));
        animator.start();
    }

    public EnterAudioListener(EnterPageInfoCallback callback) {
        this.callback = callback;
    }
}
