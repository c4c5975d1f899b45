/*
 * When its animation ends, re-enables retry on the owning RewardPage and then refreshes the retry
 * view.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RetryAnimEndListener extends AnimatorListenerAdapter {
    public final RewardPage owner;

    public RetryAnimEndListener(RewardPage owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.setRetryEnabled(true);
        owner.refreshRetryView();
    }
}
