/*
 * Subclasses provide the content view and report when it sits at its top; this base places it
 * under a header hidden by a negative top margin and drives the pull itself. Touch moves scroll
 * the whole container, refreshState tracks the pull, and the listener hears of a refresh once the
 * finger lifts past the header height. onPullDownRefreshComplete() must end each refresh, because
 * all touches are ignored until then.
 */
package com.baidu.searchbox.novel.common.ui.bdview.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import novel.sdk.app.business.common.widget.pullrefresh.state.PullRefreshState;

/**
 * Holds a refreshable view under a header that is hidden above it. Pulling down while the view is
 * at its top (isReadyForPullStart) scrolls this container down and shows the header; letting go
 * past the header's height starts a refresh and tells the listener, and
 * onPullDownRefreshComplete() scrolls the header away again. Pulling from the bottom is not
 * offered: setPullLoadEnabled only keeps the flag.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when a pull starts a refresh: from the top (down) or from the bottom (up).
     */
    public interface OnRefreshListener<V extends View> {
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Goes from NONE to PULL_TO_REFRESH or RELEASE_TO_REFRESH while pulling, then to REFRESHING or
     * back to NONE on release.
     */
    public PullRefreshState refreshState = PullRefreshState.NONE;
    public boolean pullRefreshEnabled = true;
    public boolean pullLoadEnabled;
    public OnRefreshListener<T> refreshListener;
    public final FrameLayout headerLayout;
    public final int headerHeight;
    public final T contentView;
    public final int touchSlop;
    /**
     * Y of the last event used, so each move scrolls by the distance since the one before.
     */
    public float lastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp, e.g. 120 px at density 2.
        headerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        headerLayout = new FrameLayout(context);
        headerLayout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A top margin of minus its own height hides the header until the container scrolls to a
        // negative Y.
        headerParams.topMargin = -headerHeight;
        addView(headerLayout, headerParams);
        // Called from this constructor, so a subclass's own fields are not yet set when it runs.
        contentView = createRefreshableView(context, attrs);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract boolean isReadyForPullStart();

    public abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return contentView;
    }

    public boolean isPullRefreshing() {
        return refreshState == PullRefreshState.REFRESHING;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /**
     * Ends a refresh and hides the header.
     */
    public void onPullDownRefreshComplete() {
        refreshState = PullRefreshState.NONE;
        scrollBack(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with pull disabled, every touch goes to the content.
        if (!pullRefreshEnabled || isPullRefreshing()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - lastY > touchSlop && isReadyForPullStart()) {
            // Resetting lastY here makes the pull count from the point of takeover, not from the
            // touch down.
            lastY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || isPullRefreshing()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half of the finger's way.
                int scroll = Math.min(0, getScrollY() - Math.round((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                scrollTo(0, scroll);
                // Example with headerHeight 120: a 100 px pull from rest gives scroll -50 and
                // PULL_TO_REFRESH; the state turns RELEASE_TO_REFRESH once scroll reaches -120,
                // after about 240 px of finger travel. min(0, ...) stops the container from
                // scrolling above its resting place.
                refreshState = -scroll >= headerHeight ? PullRefreshState.RELEASE_TO_REFRESH : PullRefreshState.PULL_TO_REFRESH;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift or cancel past the header keeps the header fully open while refreshing;
                // short of it, the header slides away.
                if (refreshState == PullRefreshState.RELEASE_TO_REFRESH) {
                    refreshState = PullRefreshState.REFRESHING;
                    scrollBack(-headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    refreshState = PullRefreshState.NONE;
                    scrollBack(0);
                }
                return true;
            // Other actions are consumed too, so the gesture stays with this view.
            default:
                return true;
        }
    }

    public void scrollBack(int to) {
        // Animates from the current scroll to the target with the animator's default duration, one
        // scrollTo per frame.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
