/*
 * Once attached, installs a PagerSnapHelper and listens for child attach and detach on the same
 * RecyclerView. The first attached child posts onInitComplete once. Each detached child is
 * reported as released, with the direction of the last vertical scroll. When scrolling goes idle,
 * the snapped page is reported as selected, along with whether it is the last.
 */
package com.meltara.speech.voicereadsdk.ui.widget.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.pager.PageChangeListener;

/** Lays out full-screen pages that snap one at a time, and tells pageChangeListener of them. */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    public PageChangeListener pageChangeListener;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Limits onInitComplete to a single call; set only when a listener is present.
     */
    private boolean initialized;
    /** The last scroll's direction: positive going forward. */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // Layout is never reversed here.
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (!initialized && pageChangeListener != null) {
            initialized = true;
            // Posted, so the callback runs later from the view's message queue rather than inside
            // the attach callback.
            view.post(pageChangeListener::onInitComplete);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (pageChangeListener != null) {
            // A drift of 0 or more reports forward, which includes the case where no scroll has
            // happened yet.
            pageChangeListener.onPageRelease(drift >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View page = snapHelper.findSnapView(this);
        // Reports on every idle, so a settle back onto the same page reports that page again.
        if (state == RecyclerView.SCROLL_STATE_IDLE && page != null && pageChangeListener != null) {
            int position = getPosition(page);
            // With 5 items, position 4 is flagged as the last.
            pageChangeListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only vertical scrolls update drift; this class never overrides horizontal scrolling.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
