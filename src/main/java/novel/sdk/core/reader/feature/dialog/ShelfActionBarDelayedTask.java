/*
 * Sets the action bar view's own book item on it again, read through
 * NovelAddToBookShelfActionBarView.getBookItem; the listener supplies the view.
 */
package novel.sdk.core.reader.feature.dialog;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfActionBarView;

/** After a tap on the action bar's add-to-shelf button, its text shows where the book now is. */
public class ShelfActionBarDelayedTask implements Runnable {
    public final ShelfActionBarClickListener listener;
    public final boolean wasInShelf;

    public ShelfActionBarDelayedTask(ShelfActionBarClickListener listener, boolean wasInShelf) {
        this.listener = listener;
        this.wasInShelf = wasInShelf;
    }

    @Override
    public void run() {
        // listener.actionBarView is read when the task runs, not when it is made, so it must still
        // be set by then.
        listener.actionBarView.setBookItem(NovelAddToBookShelfActionBarView.getBookItem(listener.actionBarView));
    }
}
