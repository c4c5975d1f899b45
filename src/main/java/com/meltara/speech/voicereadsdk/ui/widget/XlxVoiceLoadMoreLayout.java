/*
 * Watches touches before its children see them. It records where a gesture starts and, on a move,
 * takes over the gesture when the pull is upward beyond the touch slop and the pager cannot scroll
 * further down. Taking over starts a load: the loading image shows, an adapter observer is
 * registered and the listener is asked for more. An item insertion or an explicit finishLoadMore
 * hides the image, drops the observer and clears loadingMore. The pager and the loading image are
 * found by id among the children, so the inflated layout must contain both.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.R;

/**
 * Holds the pager: pulling up past its last page shows the loading view and asks for more, until
 * the pages grow or finishLoadMore is called.
 */
public class XlxVoiceLoadMoreLayout extends FrameLayout {

    /**
     * Off by default, so no pull loads until setOpenLoadMore(true) is called.
     */
    private boolean openLoadMore;
    /**
     * On by default; together with openLoadMore it gates every pull.
     */
    private boolean callLoadMore = true;
    /**
     * True from startLoadMore until finishLoadMore; it blocks further pulls meanwhile.
     */
    private boolean loadingMore;
    private OnLoadMoreListener listener;
    /**
     * Y of the last ACTION_DOWN, the origin for measuring the pull.
     */
    private float downY;
    /**
     * Non-null only while a load is pending.
     */
    private RecyclerView.AdapterDataObserver observer;

    public XlxVoiceLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenLoadMore(boolean openLoadMore) {
        this.openLoadMore = openLoadMore;
    }

    /** Whether a pull past the last page asks for more. */
    public void setCallLoadMore(boolean callLoadMore) {
        this.callLoadMore = callLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void finishLoadMore() {
        loadingMore = false;
        findViewById(R.id.xlx_voice_iv_loading).setVisibility(GONE);
        RecyclerView pages = findViewById(R.id.xlx_voice_recycler_view);
        // finishLoadMore may also run with no load pending, when observer is already null.
        if (observer != null && pages.getAdapter() != null) {
            pages.getAdapter().unregisterAdapterDataObserver(observer);
            observer = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down is never intercepted, so taps and normal scrolls still reach the pager.
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && openLoadMore && callLoadMore && !loadingMore
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !findViewById(R.id.xlx_voice_recycler_view).canScrollVertically(1)) {
            // Example: down at y=900 and a move to y=850 is a 50 px upward pull; with a 24 px slop
            // and the pager already at its end, loading starts.
            startLoadMore();
            // Returning true takes the rest of the gesture from the pager, so later events come to
            // onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes events only while loading, so the rest of a pull is swallowed until loading
        // ends.
        return loadingMore;
    }

    private void startLoadMore() {
        loadingMore = true;
        findViewById(R.id.xlx_voice_iv_loading).setVisibility(VISIBLE);
        RecyclerView pages = findViewById(R.id.xlx_voice_recycler_view);
        if (pages.getAdapter() != null) {
            // Any insertion ends the load, whatever its position or count.
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    finishLoadMore();
                }
            };
            pages.getAdapter().registerAdapterDataObserver(observer);
        }
        // Loading state is set even with no listener; only finishLoadMore or an insertion clears
        // it.
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
