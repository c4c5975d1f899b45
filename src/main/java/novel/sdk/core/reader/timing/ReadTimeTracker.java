/*
 * Keeps one shared instance whose bookId field is volatile, so a write from one thread is seen by
 * readers on other threads.
 */
package novel.sdk.core.reader.timing;

/** The book whose reading time is counted now; 0 when none. */
public class ReadTimeTracker {
    public static final ReadTimeTracker instance = new ReadTimeTracker();
    public volatile long bookId;

    public static ReadTimeTracker getInstance() {
        return instance;
    }
}
