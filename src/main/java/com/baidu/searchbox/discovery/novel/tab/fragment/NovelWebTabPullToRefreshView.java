/*
 * Wraps a FrameLayout in pull-to-refresh from PullToRefreshBase. A pull may start only when
 * nothing in the view tree can scroll further up, and pulling from the end is never possible. A
 * refresh can also be started from code with startRefreshing; showRefreshResult then shows a text
 * in the header, hides it and completes the refresh.
 */
package com.baidu.searchbox.discovery.novel.tab.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.HeaderRefreshIndicator;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshBase;
import com.example.novelaarmerge.R;

import novel.sdk.app.business.common.widget.pullrefresh.state.PullRefreshState;

/**
 * Pull to refresh over a web tab's page: the page refreshes when pulled down from its top, and the
 * header then shows the refresh result for a moment.
 */
public class NovelWebTabPullToRefreshView extends PullToRefreshBase<FrameLayout> {
    /** How long the refresh result stays in the header. */
    public static final long RESULT_DURATION = 800L;

    /**
     * Lives in the inherited header layout and stays hidden until showRefreshResult.
     */
    public final HeaderRefreshIndicator resultView;

    public NovelWebTabPullToRefreshView(Context context) {
        super(context);
        resultView = new HeaderRefreshIndicator(context);
        resultView.setId(R.id.refresh_over_tip);
        resultView.setVisibility(GONE);
        headerLayout.addView(resultView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new FrameLayout(context);
    }

    @Override
    public boolean isReadyForPullStart() {
        // While the page or any nested view can still scroll up, a downward drag scrolls the page
        // instead of pulling the header.
        return !canScrollUp(getRefreshableView());
    }

    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    /** Whether the view or any view inside it can still scroll towards its top. */
    public static boolean canScrollUp(View view) {
        // A negative direction checks upward scrolling. The search is depth-first and stops at the
        // first view that can still scroll: a WebView scrolled down inside the frame gives true.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public FrameLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public void setHeaderBackgroundColor(int colorResId) {
        headerLayout.setBackgroundColor(getResources().getColor(colorResId, null));
    }

    public void setHeaderBackgroundResource(int resId) {
        headerLayout.setBackgroundResource(resId);
    }

    /** Starts a refresh from code: the header comes down after delay. */
    public void startRefreshing(boolean animate, long delay) {
        // The state is set at once, but the header only comes down after the delay. A negative y
        // brings the header into view above the content, either by animation (scrollBack) or by
        // jumping (scrollTo).
        refreshState = PullRefreshState.REFRESHING;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animate) {
                    scrollBack(-headerHeight);
                } else {
                    scrollTo(0, -headerHeight);
                }
            }
        }, delay);
    }

    /** Shows the result text in the header, then ends the refresh (at once without animation). */
    public void showRefreshResult(boolean animate, String tip) {
        resultView.setText(tip);
        resultView.setVisibility(VISIBLE);
        // The result is posted even when the delay is 0, so it is hidden and the refresh completed
        // on a later pass of the main loop, not within this call. With animation it takes 800 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.setVisibility(GONE);
                onPullDownRefreshComplete();
            }
        }, animate ? RESULT_DURATION : 0L);
    }
}
