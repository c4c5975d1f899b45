/*
 * Wraps a RecyclerView in the pull-to-refresh base, with only pull-down refresh enabled. A pull
 * may start only while isAtTop holds for the list kept in refreshableView, and pulling up is never
 * ready. Every scroll change of this container goes to the ScrollListener, which also gets
 * onScrollTop when a pulled offset returns to zero.
 */
package app.shelf.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshBase;

import novel.sdk.app.business.common.widget.pullrefresh.state.PullRefreshState;

/**
 * 书架下拉刷新（RecyclerView版）
 */
public class PullRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public RecyclerView refreshableView;

    public ScrollListener scrollListener;

    public PullRefreshRecyclerView(Context context, ScrollListener scrollListener) {
        super(context);
        this.scrollListener = scrollListener;
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context, null);
        // Keeps the list in refreshableView so isAtTop can inspect it; attrs are not passed on.
        setRefreshableView(view);
        setPullLoadEnabled(false);
        setPullRefreshEnabled(true);
        return view;
    }

    @Override
    public boolean isPullRefreshing() {
        return refreshState == PullRefreshState.REFRESHING;
    }

    @Override
    public boolean isReadyForPullStart() {
        return isAtTop();
    }

    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * 首个可见Item位于第0位且顶部未被滚出时，才允许下拉
     */
    public boolean isAtTop() {
        // With no list yet, or with an empty adapter, the view counts as at the top.
        if (refreshableView == null) {
            return true;
        } else {
            RecyclerView.Adapter adapter = refreshableView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                RecyclerView.LayoutManager layoutManager = refreshableView.getLayoutManager();
                int firstVisiblePosition = 0;
                // Layout managers that are not linear leave the first position at 0, so only the
                // first child's top decides.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                int visibleFirstViewTop = 0;
                if (refreshableView.getChildCount() > 0) {
                    visibleFirstViewTop = refreshableView.getChildAt(0).getTop();
                }
                // A first child with top -5 means row 0 is partly scrolled off, so pulling is
                // refused.
                return visibleFirstViewTop >= 0 && firstVisiblePosition == 0;
            }
            return true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires when the scroll comes back from a negative offset to within 1 px of zero: oldt =
        // -40 and t = 0 fires, while oldt = 0 and t = 0 does not.
        if (scrollListener != null && Math.abs(t) <= 1 && oldt < 0 && oldt < t && Math.abs(getScrollY()) <= 1) {
            scrollListener.onScrollTop();
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setRefreshableView(RecyclerView view) {
        this.refreshableView = view;
    }

    public interface ScrollListener {
        void onScrollTop();

        void onScrollChange(View scrollView, int l, int t, int oldl, int oldt);
    }
}
