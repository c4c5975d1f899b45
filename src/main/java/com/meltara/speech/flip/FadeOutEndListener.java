/*
 * Finishes a fade-out for one item of an XlxVoiceRewardView. Each listener makes its own item
 * transparent, but only the listener at position 0 forwards the end to the view's
 * animationListener. This keeps the outer listener from being called once per item.
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;

public class FadeOutEndListener extends AnimatorListenerAdapter {

    public final XlxVoiceRewardView rewardView;
    public final ImageView itemView;
    public final int position;

    public FadeOutEndListener(XlxVoiceRewardView rewardView, ImageView itemView, int position) {
        this.rewardView = rewardView;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        itemView.setAlpha(0);
        // 只取第一个回调
        if (position == 0 && rewardView.animationListener != null) {
            rewardView.animationListener.onAnimationEnd(animation);
        }
    }
}
