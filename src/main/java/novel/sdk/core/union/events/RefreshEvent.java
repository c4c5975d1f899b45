/*
 * Just calls BookUtils.notifyChanged; run does no thread switching, so the thread is whichever one
 * the poster runs it on.
 */
package novel.sdk.core.union.events;

import novel.sdk.core.book.BookUtils;

/** Run on the main thread after the reader put a book on the shelf: the shelf reads its books again. */
public class RefreshEvent implements Runnable {
    @Override
    public void run() {
        BookUtils.notifyChanged();
    }
}
