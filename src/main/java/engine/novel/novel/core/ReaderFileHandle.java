/*
 * Pairs a fixed book id with a replaceable TimerTask slot, which is null while nothing is pending.
 */
package engine.novel.novel.core;

import java.util.TimerTask;

/** An open book's file, and the pending task on it (a cache write), if any. */
public class ReaderFileHandle {
    public final String bookId;
    public TimerTask task;

    public ReaderFileHandle(String bookId) {
        this.bookId = bookId;
    }
}
