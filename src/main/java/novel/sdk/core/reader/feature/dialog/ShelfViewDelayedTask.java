/*
 * Sets the shelf view's own book item on it again, read through
 * NovelAddToBookShelfView.getBookItem; the listener supplies the view.
 */
package novel.sdk.core.reader.feature.dialog;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;

/** After a tap on the add-to-shelf button, its text shows where the book now is. */
public class ShelfViewDelayedTask implements Runnable {
    public final ShelfViewClickListener listener;
    public final boolean wasInShelf;

    public ShelfViewDelayedTask(ShelfViewClickListener listener, boolean wasInShelf) {
        this.listener = listener;
        this.wasInShelf = wasInShelf;
    }

    @Override
    public void run() {
        // listener.shelfView is read when the task runs, so it must still be set then.
        listener.shelfView.setBookItem(NovelAddToBookShelfView.getBookItem(listener.shelfView));
    }
}
