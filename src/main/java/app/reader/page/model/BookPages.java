package app.reader.page.model;

import app.reader.view.page.PageDirection;
import engine.lib.view.model.page.ProgressTracker;

/**
 * The reader's book controller: the previous, current and next page items around the reading
 * position, and the top offset of the page content.
 */
public class BookPages implements ProgressTracker {
    public final ItemData[] pages = new ItemData[PageDirection.values().length];
    public int topOffset;

    public ItemData getPage(PageDirection direction) {
        return pages[direction.ordinal()];
    }

    public ItemData getCurrentPage() {
        return getPage(PageDirection.current);
    }

    public ItemData getPreviousPage() {
        return getPage(PageDirection.previous);
    }

    /** Moves the reading position one page that way; the page beyond is loaded by the reader. */
    public void turnPage(PageDirection direction) {
        if (direction == PageDirection.next) {
            pages[0] = pages[1];
            pages[1] = pages[2];
            pages[2] = null;
        } else if (direction == PageDirection.previous) {
            pages[2] = pages[1];
            pages[1] = pages[0];
            pages[0] = null;
        }
    }

    /** Moves the reading position to the chapter's first page; the reader loads the pages. */
    public void gotoChapterStart() {
        pages[PageDirection.previous.ordinal()] = null;
        pages[PageDirection.next.ordinal()] = null;
        topOffset = 0;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
