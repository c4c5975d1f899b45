/*
 * Finishing marks the manager dirty as in BookSavedCallback; it also carries a patch flag and the
 * book.
 */
package app.download.db;

import app.novel.reader.book.info.BookDetailInfo;

public class DeleteBookNotify extends BookSavedCallback {
    public final boolean isPatch;
    public final BookDetailInfo book;

    public DeleteBookNotify(BookInfoManager manager, boolean isPatch, BookDetailInfo book) {
        super(manager);
        this.isPatch = isPatch;
        this.book = book;
    }
}
