/*
 * On any event it reads the bar's current book item and sets it again, so the button redraws from
 * that item. The event itself is never inspected.
 */
package novel.sdk.core.reader.widget.listener;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfActionBarView;

import novel.core.event.EventCallback;

/** The book went on or off the shelf: the action bar button's text follows. */
public class ShelfActionBarSubscriber implements EventCallback {
    public final NovelAddToBookShelfActionBarView view;

    public ShelfActionBarSubscriber(NovelAddToBookShelfActionBarView view) {
        this.view = view;
    }

    @Override
    public void onEvent(Object event) {
        view.setBookItem(NovelAddToBookShelfActionBarView.getBookItem(view));
    }
}
