/*
 * Sets the host FlipPage's content and bottom layouts to GONE when the attached animation ends, so
 * after it they stay hidden and take no layout space.
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewsEndListener extends AnimatorListenerAdapter {

    public final FlipPage host;

    public HideViewsEndListener(FlipPage host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.contentLayout.setVisibility(View.GONE);
        host.bottomLayout.setVisibility(View.GONE);
    }
}
