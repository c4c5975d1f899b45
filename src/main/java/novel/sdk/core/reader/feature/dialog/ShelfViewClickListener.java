/*
 * Handles taps on the add-to-shelf view: when a listener is set, it checks whether the view's book
 * item is on the shelf and reports that to the ShelfViewListener. It then normally posts a
 * ShelfViewDelayedTask with the same state, unless CollectionUtils.shouldSkipDelay returns true.
 */
package novel.sdk.core.reader.feature.dialog;

import android.os.Handler;
import android.view.View;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;

import novel.sdk.core.util.CollectionUtils;
import novel.sdk.core.reader.feature.listener.ShelfViewListener;

public class ShelfViewClickListener implements View.OnClickListener {

    public final NovelAddToBookShelfView shelfView;

    public ShelfViewClickListener(NovelAddToBookShelfView view) {
        this.shelfView = view;
    }

    @Override
    public void onClick(View v) {

        if (NovelAddToBookShelfView.getListener(shelfView) != null) {

            // Captured before the listener runs and handed unchanged to the delayed task.
            boolean isInShelf = NovelAddToBookShelfView.checkInShelf(shelfView, NovelAddToBookShelfView.getBookItem(shelfView));
            ((ShelfViewListener) NovelAddToBookShelfView.getListener(shelfView)).onShelfClick(isInShelf, NovelAddToBookShelfView.getBookItem(shelfView));
            // Returning here still leaves the onShelfClick call made above in effect; only the
            // follow-up task is dropped.
            if (CollectionUtils.shouldSkipDelay()) {
                return;
            }
            // items of type 4 wait one second before the follow-up task runs
            long delayMillis = 0;
            if (NovelAddToBookShelfView.getBookItem(shelfView) != null && NovelAddToBookShelfView.getBookItem(shelfView).type == 4) {
                delayMillis = 1000L;
            }
            // Uses the calling thread's Looper, so the task runs after this click handler returns
            // even when the delay is 0.
            Handler handler = new Handler();
            handler.postDelayed(new ShelfViewDelayedTask(this, isInShelf), delayMillis);
        }
    }
}
