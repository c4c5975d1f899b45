/*
 * A page snap helper that picks the page target from the child nearest the start edge. A forward
 * fling moves one page ahead, and any other fling stays on the current start page. The last page
 * either stays put or wraps to 0, depending on wrapAround.
 */
package com.meltara.speech.indicator;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends PagerSnapHelper {

    /**
     * Created lazily on the first fling and reused after that; it is tied to the layout manager it
     * was created from.
     */
    public OrientationHelper horizontalHelper;
    /**
     * When true, a forward fling on the last page targets position 0.
     */
    public boolean wrapAround = false;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {

        // -1 matches RecyclerView.NO_POSITION and is returned whenever no target can be chosen.
        int targetPos = -1;
        final int itemCount = lm.getItemCount();

        if (itemCount == 0) {
            return targetPos;
        }

        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(lm);
        }

        // The child with the smallest decorated start is taken as the current page.
        View currentView = findStartView(lm, horizontalHelper);

        if (currentView == null) {
            return targetPos;
        }

        int currentPos = lm.getPosition(currentView);

        if (currentPos == RecyclerView.NO_POSITION) {
            return targetPos;
        }

        // Zero or negative velocity counts as backward, so the target stays on the current page.
        // Example: with 5 items and the current page at 4, a forward fling gives 4, or 0 when
        // wrapAround is set.
        boolean forwardDirection = isForwardFling(lm, velocityX, velocityY);
        if (forwardDirection) {
            if (currentPos == itemCount - 1) {
                targetPos = wrapAround ? 0 : itemCount - 1;
            } else {
                targetPos = currentPos + 1;
            }
        } else {
            targetPos = currentPos;
        }

        return targetPos;
    }

    private boolean isForwardFling(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {

        if (lm.canScrollHorizontally()) {
            // The fling direction comes from the scroll axis the layout manager supports.
            return velocityX > 0;
        } else {
            return velocityY > 0;
        }
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {

        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View startView = null;
        // Starts at the largest int, so the first child always sets the minimum.
        int minDistance = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            // The strict less-than keeps the earlier child when two children share the same start.
            if (childStart < minDistance) {
                minDistance = childStart;
                startView = child;
            }
        }

        return startView;
    }
}
