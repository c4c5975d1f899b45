/*
 * Supplies the scale steps for BaseItemAnimator and picks the axes from the ordinal of the
 * AlignMode given at construction. Adds and removes are prepared by setting the chosen axes to 0,
 * and an added item also pivots on its bottom-left corner. scaleIn and scaleInChange animate the
 * chosen axes back to 1. scaleOutAnimate and scaleOutRemove animate them to 0. resetScale and
 * resetScaleOut put both axes back to 1 whatever the mode.
 */
package com.meltara.speech.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleItemAnimator extends BaseItemAnimator {
    // 缩放方向：序号0只缩放Y，1只缩放X，2同时缩放X和Y
    public AlignMode type;

    public ScaleItemAnimator(AlignMode type) {
        this.type = type;
    }

    @Override
    public ViewPropertyAnimator scaleIn(ViewPropertyAnimator animator) {

        // An ordinal outside 0 to 2 matches no case, so the animator comes back unchanged and the
        // view keeps its current scale.
        switch (type.ordinal()) {
            case 0:
                return animator.scaleY(1);
            case 1:
                return animator.scaleX(1);
            case 2:
                return animator.scaleX(1).scaleY(1);
        }
        return animator;
    }

    @Override
    public void resetScale(View view) {
        view.setScaleX(1);
        view.setScaleY(1);
    }

    /**
     * 预设view的轴心位为左下角，并按方向将缩放置零
     * @param holder viewHolder
     */
    @Override
    public boolean prepareAddScale(RecyclerView.ViewHolder holder) {
        // The height is read when this runs, so an item whose height is still 0 gets its pivot at
        // the top-left corner instead.
        holder.itemView.setPivotX(0);
        holder.itemView.setPivotY(holder.itemView.getHeight());
        switch (type.ordinal()) {
            case 0:
                holder.itemView.setScaleY(0);
                break;
            case 1:
                holder.itemView.setScaleX(0);
                break;
            case 2:
                holder.itemView.setScaleX(0);
                holder.itemView.setScaleY(0);
                break;
        }
        // Returns true in every mode, even when no case matched.
        return true;
    }

    @Override
    public ViewPropertyAnimator scaleInChange(ViewPropertyAnimator animator) {

        switch (type.ordinal()) {
            case 0:
                return animator.scaleY(1);
            case 1:
                return animator.scaleX(1);
            case 2:
                return animator.scaleX(1).scaleY(1);
        }
        return animator;
    }

    @Override
    public boolean prepareRemoveScale(RecyclerView.ViewHolder holder) {

        // Unlike prepareAddScale, this leaves the pivot as it is, so a removed item scales about
        // whatever pivot it already has, which by default is its centre.
        switch (type.ordinal()) {
            case 0:
                holder.itemView.setScaleY(0);
                break;
            case 1:
                holder.itemView.setScaleX(0);
                break;
            case 2:
                holder.itemView.setScaleX(0);
                holder.itemView.setScaleY(0);
                break;
        }
        return true;
    }

    @Override
    public ViewPropertyAnimator scaleOutAnimate(ViewPropertyAnimator animation) {
        switch (type.ordinal()) {
            case 0:
                return animation.scaleY(0);
            case 1:
                return animation.scaleX(0);
            case 2:
                return animation.scaleX(0).scaleY(0);
        }
        return animation;
    }

    @Override
    public boolean resetScaleOut(RecyclerView.ViewHolder holder) {
        // Both axes go back to 1 whatever the mode, which also undoes a scale-out that stopped
        // partway.
        holder.itemView.setScaleX(1);
        holder.itemView.setScaleY(1);
        return true;
    }

    @Override
    public ViewPropertyAnimator scaleOutRemove(ViewPropertyAnimator animation) {
        switch (type.ordinal()) {
            case 0:
                return animation.scaleY(0);
            case 1:
                return animation.scaleX(0);
            case 2:
                return animation.scaleX(0).scaleY(0);
        }
        return animation;
    }
}
