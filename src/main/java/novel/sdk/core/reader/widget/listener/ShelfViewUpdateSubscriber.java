/*
 * Behaves exactly like ShelfViewSubscriber: any event re-applies the button's book item.
 */
package novel.sdk.core.reader.widget.listener;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;

/** The book went off the shelf: the button's text follows. */
public class ShelfViewUpdateSubscriber extends ShelfViewSubscriber {
    public ShelfViewUpdateSubscriber(NovelAddToBookShelfView view) {
        super(view);
    }
}
