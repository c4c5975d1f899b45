/*
 * Sets alpha 1 on every child of the reward view when the attached animation starts. This clears
 * whatever transparency the children were left with before the first frame.
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

/**
 * 重置透明度监听器
 */
public class ResetAlphaStartListener extends AnimatorListenerAdapter {

    public final XlxVoiceRewardView rewardView;

    public ResetAlphaStartListener(XlxVoiceRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The child count is read once. Children added during the loop are not reset.
        int childCount = rewardView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rewardView.getChildAt(i);
            child.setAlpha(1);
        }
    }
}
