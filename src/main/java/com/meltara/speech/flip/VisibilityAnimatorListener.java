/*
 * When an animator ends, hands the view and the visible flag given at construction to the page's
 * scheduleHide.
 */
package com.meltara.speech.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final LiveVideoPage activity;
    public final View view;
    public final boolean visible;

    public VisibilityAnimatorListener(LiveVideoPage activity, View view, boolean visible) {
        this.activity = activity;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.scheduleHide(view, visible);
    }

}
