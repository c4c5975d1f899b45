/*
 * Saves a detail book: if the manager finds a row for its gid, updateDownloadRecord rewrites it
 * with type -1; otherwise insertDownload adds one. The lookup and the write are separate calls.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Updates the book's row, or adds one when it has none.
 */
public class SaveBookTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;

    public SaveBookTask(BookInfoManager manager, BookDetailInfo book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public void run(SQLiteDatabase db) {
        if (manager.findBook(book.gid, true) != null) {
            BookInfoManager.updateDownloadRecord(manager, db, book, -1);
        } else {
            BookInfoManager.insertDownload(manager, db, book, true);
        }
    }
}
