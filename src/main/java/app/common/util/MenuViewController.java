/*
 * Bundles the reader session and the chapter data that the menus read; refresh only asks the
 * session to recompute the current page's bookmark state, as ReaderMenuController does each time a
 * menu is shown.
 */
package app.common.util;

import app.reader.chapter.ChapterData;
import app.reader.session.ReaderSession;

/** What the reader's menus show of the open book: its session and its chapters. */
public class MenuViewController {
    public final ReaderSession session;
    public final ChapterData readerModel;

    public MenuViewController(ReaderSession session, ChapterData readerModel) {
        this.session = session;
        this.readerModel = readerModel;
    }

    /** The bookmark state of the current page is read again. */
    public void refresh() {
        session.refreshBookmarkState();
    }
}
