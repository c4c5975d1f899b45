/*
 * Re-applies the button's current book item on every event, whatever the event holds, so the
 * button refreshes from that item.
 */
package novel.sdk.core.reader.widget.listener;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;

import novel.core.event.EventCallback;

/** The book went on or off the shelf: the button's text follows. */
public class ShelfViewSubscriber implements EventCallback {
    public final NovelAddToBookShelfView view;

    public ShelfViewSubscriber(NovelAddToBookShelfView view) {
        this.view = view;
    }

    @Override
    public void onEvent(Object event) {
        view.setBookItem(NovelAddToBookShelfView.getBookItem(view));
    }
}
