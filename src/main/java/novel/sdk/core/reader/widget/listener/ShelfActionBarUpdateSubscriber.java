/*
 * Behaves exactly like ShelfActionBarSubscriber: any event re-applies the bar's current book item.
 */
package novel.sdk.core.reader.widget.listener;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfActionBarView;

/** The book went off the shelf: the action bar button's text follows. */
public class ShelfActionBarUpdateSubscriber extends ShelfActionBarSubscriber {
    public ShelfActionBarUpdateSubscriber(NovelAddToBookShelfActionBarView view) {
        super(view);
    }
}
