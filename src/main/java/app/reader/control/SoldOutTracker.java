/*
 * Keeps one shared record of a page's book-wide index, -1 until set; refresh copies the current
 * page's index from the book controller, and leaves it unchanged when there is no controller or no
 * current page.
 */
package app.reader.control;

import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;

/**
 * The page of a chapter taken off sale: where it is, so reading aloud skips it once, and
 * whether to say so.
 */
public class SoldOutTracker {
    public static final SoldOutTracker instance = new SoldOutTracker();
    public int soldOutIndex = -1;
    public boolean silent;

    /** Takes the current page as the sold-out one. */
    public static void refresh() {
        BookPages pages = ReaderUtility.getBookController();
        if (pages != null && pages.getCurrentPage() != null) {
            instance.soldOutIndex = pages.getCurrentPage().index;
        }
    }
}
