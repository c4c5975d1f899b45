/*
 * Both methods take the same PageDirection, so a caller can ask for the neighbouring page's
 * chapter before a turn and record the turn once it ends.
 */
package engine.lib.view.model.page;

import app.reader.view.page.PageDirection;

/** Follows where the reading stands in the book: a finished turn moves it one page that way. */
public interface ProgressTracker {
    void record(PageDirection direction);

    /** The chapter of the page that way. */
    int getIndex(PageDirection direction);
}
