/*
 * Sends one shelf statistics event when a book is opened.
 */
package novel.base.core.book;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Statistics of books opened from the shelf.
 */
public class ReadStatHelper {
    /**
     * Records the opening of a book of the given kind from its source cpsrc.
     */
    public static void recordStat(String cpsrc, int kind) {
        // cpsrc is the source field and kind goes in as decimal text, so kind 3 is sent as "3".
        ActivityHolder.onEvent("novel", "click", "shelf", "read_book", cpsrc, String.valueOf(kind), null);
    }
}
