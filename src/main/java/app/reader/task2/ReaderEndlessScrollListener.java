/*
 * Starts loading from scroll steps of at least 8 px on its own reader view. An upward step at the
 * top calls loadUp. A downward step near the end calls loadMore. Every such step also tells the
 * view that the page scrolled.
 */
package app.reader.task2;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import app.reader.common.helper.AdDelegateHolder;

// Endless scroll listener for the reader RecyclerView
public class ReaderEndlessScrollListener extends EndlessScrollListener {
    public final LiteReaderView readerView;

    public ReaderEndlessScrollListener(LiteReaderView view, boolean preload) {
        super(preload);
        this.readerView = view;
    }

    @Override // androidx.novel.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (view != null && view.getAdapter() != null && view.getLayoutManager() != null && Math.abs(dy) >= 8) {
            // Only an upward step while at the top goes to loadUp; any other step checks whether
            // the end is near.
            if (dy >= 0 || !AdDelegateHolder.isAtTop(view)) {
                int totalCount = view.getAdapter().getItemCount();
                int currentPos = AdDelegateHolder.findLastVisiblePosition(view.getLayoutManager());
                // Example with 20 items: with preload on, the threshold is 1 and last visible 18
                // passes, since 18 + 1 >= 19. With preload off, the threshold is 3 and last
                // visible 16 already passes.
                int threshold = this.preloadEnabled ? 1 : 3;
                if (dy > 0 && totalCount > 0 && currentPos + threshold >= totalCount - 1) {
                    loadMore();
                }
            } else {
                loadUp();
            }
        }

        // Runs for every step of 8 px or more, even without an adapter or layout manager.
        if (Math.abs(dy) >= 8) {
            readerView.onPageScrolled();
        }
    }
}
