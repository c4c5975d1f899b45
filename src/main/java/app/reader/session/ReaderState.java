/*
 * Immutable chapter and page pair, set once by the constructor; the session keeps the latest one
 * through setState.
 */
package app.reader.session;

/** Where the reading of the session's book stands: its chapter and the page in it. */
public class ReaderState {
    public final int chapterIndex;
    public final int pageIndex;

    public ReaderState(int chapterIndex, int pageIndex) {
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
    }
}
