/*
 * Tracks the move animation of one item for BaseItemAnimator. On start it reports the move
 * starting. On cancel it sets back to zero only the translation axes that moved. On end it
 * detaches the listener, reports the move finished, removes the holder from moveAnimations and
 * calls dispatchFinishedWhenDone.
 */
package com.meltara.speech.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class MoveAnimatorListener extends AnimatorListenerAdapter {

    public final RecyclerView.ViewHolder holder;

    public final int deltaX;

    public final View view;

    public final int deltaY;

    public final ViewPropertyAnimator animator;

    public final BaseItemAnimator owner;

    public MoveAnimatorListener(BaseItemAnimator owner, RecyclerView.ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // An axis with zero delta was never translated, so it is left alone. A cancel with deltaX
        // 30 and deltaY 0 resets only translationX, and Android still calls onAnimationEnd after a
        // cancel.
        if (deltaX != 0) {
            view.setTranslationX(0);
        }
        if (deltaY != 0) {
            view.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.setListener(null);
        owner.dispatchMoveFinished(holder);
        owner.moveAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
