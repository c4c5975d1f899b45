/*
 * A BookSavedCallback that also carries the saved detail book and the hintDownload flag for
 * whoever handles it.
 */
package app.download.db;

import app.novel.reader.book.info.BookDetailInfo;

public class SaveFinishedCallback extends BookSavedCallback {
    public final BookDetailInfo book;
    public final boolean hintDownload;

    public SaveFinishedCallback(BookInfoManager manager, BookDetailInfo book, boolean hintDownload) {
        super(manager);
        this.book = book;
        this.hintDownload = hintDownload;
    }
}
