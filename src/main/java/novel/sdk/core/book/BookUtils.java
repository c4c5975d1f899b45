/*
 * Two unrelated helpers: a lenient number parser, and a shelf-changed signal sent as a SyncEvent
 * through ActivityHolder.
 */
package novel.sdk.core.book;

import app.novel.tab.SyncEvent;
import novel.bookshelf.reward.ActivityHolder;

public class BookUtils {
    /** The number in text, or -1 when it is none. */
    public static long parseLong(String text) {
        try {
            // "42" gives 42. Null, "" and "4.2" throw NumberFormatException and give -1, the same
            // result as a real "-1".
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Tells the shelf that its books changed. */
    public static void notifyChanged() {
        ActivityHolder.attach(new SyncEvent());
    }
}
