/*
 * Implements RecyclerView's item animator by starting each add, remove, move and change at once
 * through the item view's ViewPropertyAnimator, not batching them for runPendingAnimations. Each
 * running holder sits in one of four lists; its end listener takes it out and calls
 * dispatchFinishedWhenDone, which tells RecyclerView everything finished once all lists are empty.
 * Subclasses supply the scale steps: the starting state, the animator properties, and the reset
 * after a cancel or end. Every animate method returns false, telling RecyclerView no later
 * runPendingAnimations pass is wanted.
 */
package com.meltara.speech.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclass says how items scale in and out; moves slide. Each animation
 * starts as soon as RecyclerView asks for it.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Holders with an animation in flight; isRunning reads all four lists, so a holder never
     * removed keeps the animator reported as running.
     */
    public final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    public abstract ViewPropertyAnimator scaleIn(ViewPropertyAnimator animator);

    public abstract void resetScale(View view);

    public abstract boolean prepareAddScale(RecyclerView.ViewHolder holder);

    public abstract ViewPropertyAnimator scaleInChange(ViewPropertyAnimator animator);

    public abstract boolean prepareRemoveScale(RecyclerView.ViewHolder holder);

    public abstract ViewPropertyAnimator scaleOutAnimate(ViewPropertyAnimator animation);

    public abstract boolean resetScaleOut(RecyclerView.ViewHolder holder);

    public abstract ViewPropertyAnimator scaleOutRemove(ViewPropertyAnimator animation);

    public static class ChangeInfo {
        public final RecyclerView.ViewHolder oldHolder;
        public final RecyclerView.ViewHolder newHolder;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Cancelling any animation already on this view fires its listener's cancel and end first,
        // so its bookkeeping finishes before the new one starts.
        endAnimation(holder);
        prepareAddScale(holder);
        addAnimations.add(holder);
        ViewPropertyAnimator animator = holder.itemView.animate();
        // On cancel only the scale is reset; Animator also calls onAnimationEnd after a cancel,
        // which finishes the bookkeeping.
        scaleIn(animator).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetScale(holder.itemView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A view keeps one ViewPropertyAnimator, whose listener persists; clearing it
                // keeps this listener from firing for the view's later animations.
                animator.setListener(null);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        removeAnimations.add(holder);
        ViewPropertyAnimator animator = holder.itemView.animate();
        scaleOutRemove(animator).setDuration(getRemoveDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator.setListener(null);
                // The scale is restored before the holder is reported finished, so a recycled view
                // starts from its normal state.
                resetScaleOut(holder);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The view is already laid out at the target, so the delta measures from where it is seen;
        // e.g. fromY 100, translationY 20, toY 300 gives deltaY 180.
        int deltaX = toX - (fromX + (int) view.getTranslationX());
        int deltaY = toY - (fromY + (int) view.getTranslationY());
        // The translation is read before the cancel, so an interrupted move continues from its
        // visible spot.
        endAnimation(holder);
        // Nothing to slide: reported finished at once and never added to moveAnimations.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Shifted back by the delta so the view appears where it was; with deltaY 180 it sits at
        // -180 and slides to 0.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        moveAnimations.add(holder);
        ViewPropertyAnimator animator = view.animate();
        if (deltaX != 0) {
            animator.translationX(0);
        }
        if (deltaY != 0) {
            animator.translationY(0);
        }
        // Only axes with a nonzero delta are animated.
        animator.setDuration(getMoveDuration()).setListener(new MoveAnimatorListener(this, holder, deltaX, view, deltaY, animator)).start();
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // The same holder for old and new is animated as a plain move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        endAnimation(oldHolder);
        changeAnimations.add(oldHolder);
        ViewPropertyAnimator oldAnimator = oldHolder.itemView.animate();
        scaleOutAnimate(oldAnimator).setDuration(getChangeDuration())
                .setListener(new ChangeAnimatorListener(this, new ChangeInfo(oldHolder, newHolder), oldAnimator, oldHolder.itemView, newHolder)).start();
        // With no new holder, only the old view animates out.
        if (newHolder != null) {
            endAnimation(newHolder);
            prepareRemoveScale(newHolder);
            changeAnimations.add(newHolder);
            ViewPropertyAnimator newAnimator = newHolder.itemView.animate();
            scaleInChange(newAnimator).setDuration(getChangeDuration()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    newAnimator.setListener(null);
                    resetScale(newHolder.itemView);
                    // false marks this as the new holder's change finishing.
                    dispatchChangeFinished(newHolder, false);
                    changeAnimations.remove(newHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
        return false;
    }

    /**
     * Empty: every animation already started when RecyclerView asked for it.
     */
    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Cancelling fires the running listener, whose end does the list removal and finish
        // dispatch.
        holder.itemView.animate().cancel();
    }

    @Override
    public void endAnimations() {
        // A copy, since each cancel's end listener removes its holder from these lists while this
        // loop runs.
        List<RecyclerView.ViewHolder> running = new ArrayList<>(addAnimations);
        running.addAll(removeAnimations);
        running.addAll(moveAnimations);
        running.addAll(changeAnimations);
        for (RecyclerView.ViewHolder holder : running) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !addAnimations.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    /**
     * Called after each removal, so RecyclerView hears of the finish only once the last animation
     * ends.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
