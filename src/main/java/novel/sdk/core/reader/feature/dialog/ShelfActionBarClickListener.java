/*
 * Handles taps on the add-to-shelf action bar: when the bar has a listener, it checks whether the
 * bar's book item is already on the shelf, passes that state and the item to the
 * ShelfActionListener, then posts a ShelfActionBarDelayedTask carrying the same state. A bar with
 * no listener ignores the tap.
 */
package novel.sdk.core.reader.feature.dialog;

import android.os.Handler;
import android.view.View;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfActionBarView;

import novel.sdk.core.reader.feature.listener.ShelfActionListener;

public class ShelfActionBarClickListener implements View.OnClickListener {

    /**
     * Read through the bar's static accessors on each click, so the listener and book item used
     * are those current at click time.
     */
    public final NovelAddToBookShelfActionBarView actionBarView;

    public ShelfActionBarClickListener(NovelAddToBookShelfActionBarView view) {
        this.actionBarView = view;
    }

    @Override
    public void onClick(View v) {

        if (NovelAddToBookShelfActionBarView.getListener(this.actionBarView) != null) {

            // The shelf state is computed once, before onShelfClick runs, and that same value goes
            // to the delayed task even if the listener changes the shelf.
            boolean isInShelf = NovelAddToBookShelfActionBarView.checkInShelf(actionBarView, NovelAddToBookShelfActionBarView.getBookItem(actionBarView));
            ((ShelfActionListener) NovelAddToBookShelfActionBarView.getListener(actionBarView)).onShelfClick(isInShelf, NovelAddToBookShelfActionBarView.getBookItem(actionBarView));

            // items of type 4 wait one second before the follow-up task runs
            long delayMillis = 0;
            if (NovelAddToBookShelfActionBarView.getBookItem(actionBarView) != null && NovelAddToBookShelfActionBarView.getBookItem(actionBarView).type == 4) {
                delayMillis = 1000L;
            }
            // A no-argument Handler posts to the calling thread's Looper, so even a zero delay
            // runs the task only after this click handler returns.
            Handler handler = new Handler();
            handler.postDelayed(new ShelfActionBarDelayedTask(this, isInShelf), delayMillis);
        }
    }
}
