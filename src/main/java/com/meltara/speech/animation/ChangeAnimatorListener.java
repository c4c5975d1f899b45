/*
 * Listens to the animator of the new view in a change animation run by BaseItemAnimator. On start
 * it reports the change as starting for the old holder. On end it detaches itself, resets alpha
 * and translation, reports the change finished, removes the old holder from changeAnimations and
 * calls dispatchFinishedWhenDone.
 */
package com.meltara.speech.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ChangeAnimatorListener extends AnimatorListenerAdapter {

    public final BaseItemAnimator owner;

    public final BaseItemAnimator.ChangeInfo changeInfo;

    public final ViewPropertyAnimator animator;

    public final View view;

    public final RecyclerView.ViewHolder newHolder;

    public ChangeAnimatorListener(BaseItemAnimator owner, BaseItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator animator, View view, RecyclerView.ViewHolder newHolder) {
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
        this.newHolder = newHolder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // At the end the view gets alpha 1 and no horizontal or vertical offset.
        animator.setListener(null);
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        owner.dispatchChangeFinished(changeInfo.oldHolder, true);
        owner.changeAnimations.remove(changeInfo.oldHolder);
        owner.dispatchFinishedWhenDone();
    }
}
