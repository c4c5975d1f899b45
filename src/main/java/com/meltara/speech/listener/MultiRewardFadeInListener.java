/*
 * When the preceding animation ends, fades the reward icon and title to full opacity over 300 ms,
 * running both fades at the same time.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

public class MultiRewardFadeInListener extends AnimatorListenerAdapter {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public MultiRewardFadeInListener(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the target alpha is set, so views that are already opaque show no visible change.
        activity.rewardIcon.animate()
                .alpha(1.0f).setDuration(300).start();
        activity.rewardTitle.animate()
                .alpha(1.0f).setDuration(300).start();
    }
}
