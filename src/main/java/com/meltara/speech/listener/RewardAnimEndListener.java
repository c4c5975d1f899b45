/*
 * Re-enables the reward control of the multiple-reward activity once its animation finishes.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

public class RewardAnimEndListener extends AnimatorListenerAdapter {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public RewardAnimEndListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Only onAnimationEnd is overridden, but Animator also reports an end after a cancel, so a
        // cancelled animation re-enables the control too.
        SpeechVoiceMultipleRewardSingleEnterActivity.setRewardEnabled(activity, true);
    }
}
