/*
 * Tracks the adapter positions on screen and reports positions that appear or disappear to the
 * abstract onItemShown and onItemHidden. visibleRange keeps the first and last visible positions
 * from the previous dispatch and is seeded by the constructor. Each dispatch compares it with the
 * current positions. A dispatch runs whenever scrolling becomes idle, and once from onScrolled
 * while wasScrolling is true.
 */
package app.reader.task2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.reader.common.helper.AdDelegateHolder;
import app.novel.sdk.reader.view.NovelLog;

public abstract class ItemVisibilityListener extends RecyclerView.OnScrollListener {

    /**
     * One-shot flag: onScrolled dispatches only while it is true and clears it before dispatching.
     */
    public boolean wasScrolling;
    /**
     * Holds {first, last} from the previous dispatch; it stays {0, 0} if the constructor had no
     * RecyclerView or layout manager.
     */
    public int[] visibleRange = new int[2];

    public abstract void onItemShown(int position, View view, int scrollState);

    public abstract void onItemHidden(int position, View view, int scrollState);

    public ItemVisibilityListener(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int first = AdDelegateHolder.findFirstVisiblePosition(layoutManager);
            int last = AdDelegateHolder.findLastVisiblePosition(layoutManager);
            visibleRange[0] = first;
            visibleRange[1] = last;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        if (!wasScrolling) {
            return;
        }
        wasScrolling = false;
        // The handlers receive state 0 here, the idle value, not the real scroll state.
        dispatchVisibilityEvent(recyclerView, 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Only the idle state (0) triggers a dispatch; dragging and settling are ignored.
        if (i != 0) {
            return;
        }
        dispatchVisibilityEvent(recyclerView, i);
    }

    public final void dispatchVisibilityEvent(RecyclerView recyclerView, int newState) {
        NovelLog.log("ItemViewVisibleChangeListener", "dispatchShowOrHideEvent");
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int currentStart = AdDelegateHolder.findFirstVisiblePosition(layoutManager);
        int currentEnd = AdDelegateHolder.findLastVisiblePosition(layoutManager);
        int prevStart = this.visibleRange[0];
        int prevEnd = this.visibleRange[1];
        // The new range is stored before any callback runs, so the next dispatch diffs against
        // this one.
        this.visibleRange[0] = currentStart;
        this.visibleRange[1] = currentEnd;
        int startDiff = currentStart - prevStart;
        int endDiff = currentEnd - prevEnd;

        // Items that left the top
        if (startDiff > 0) {
            // Example: previous 3..7, now 5..9. startDiff 2 hides 3 and 4, and endDiff 2 shows 8
            // and 9. A negative previous start is clamped to 0.
            int start = Math.max(0, prevStart);
            for (int pos = start; pos < currentStart; pos++) {
                NovelLog.log("ItemViewVisibleChangeListener", "wipe up, visible region moves from top to bottom, view hide pos:" + pos);
                // findViewByPosition returns null for a position that is not laid out, so handlers
                // can get a null view.
                onItemHidden(pos, layoutManager.findViewByPosition(pos), newState);
            }
        }

        // Items that entered at the bottom
        if (endDiff > 0) {
            int start = Math.max(0, prevEnd + 1);
            for (int pos = start; pos <= currentEnd; pos++) {
                NovelLog.log("ItemViewVisibleChangeListener", "wipe up, visible region moves from top to bottom, view show pos:" + pos);
                onItemShown(pos, layoutManager.findViewByPosition(pos), newState);
            }
        }

        // Items that entered at the top
        if (startDiff < 0) {
            // Example: previous 5..9, now 2..6. startDiff -3 shows 2, 3 and 4, and endDiff -3
            // hides 7, 8 and 9.
            int start = Math.max(0, currentStart);
            for (int pos = start; pos < prevStart; pos++) {
                NovelLog.log("ItemViewVisibleChangeListener", "wipe down, visible region moves from bottom to top,view show pos:" + pos);
                onItemShown(pos, layoutManager.findViewByPosition(pos), newState);
            }
        }

        // Items that left the bottom
        if (endDiff < 0) {
            // Starts one past the current end, so only positions that left the bottom are hidden.
            int start = Math.max(0, currentEnd) + 1;
            for (int pos = start; pos <= prevEnd; pos++) {
                NovelLog.log("ItemViewVisibleChangeListener", "wipe down, visible region moves from bottom to top, view hide pos:" + pos);
                onItemHidden(pos, layoutManager.findViewByPosition(pos), newState);
            }
        }
    }
}
