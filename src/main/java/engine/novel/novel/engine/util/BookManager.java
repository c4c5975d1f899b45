package engine.novel.novel.engine.util;

import app.novel.reader.core.BookInfo;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;

/** The book open in the reader: its info, and loading it again. */
public class BookManager {
    static final BookManager instance = new BookManager();

    public static BookManager getInstance() {
        return instance;
    }

    public BookInfo getCurrentBookInfo() {
        ReaderSession session = AdSession.session;
        return session == null || session.book == null ? new BookInfo() : session.book.createBookInfo();
    }

    public void reloadBook() {
        ReaderSession session = AdSession.session;
        if (session != null && session.pages != null) {
            session.pages.reload();
        }
    }
}
