/*
 * Rewrites a detail book's download record with the given type; unlike SaveBookTask, it never
 * checks for the row or inserts one.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import app.novel.reader.book.info.BookDetailInfo;

public class UpdateTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;
    public final int type;

    public UpdateTask(BookInfoManager manager, BookDetailInfo book, int type) {
        this.manager = manager;
        this.book = book;
        this.type = type;
    }

    @Override
    public void run(SQLiteDatabase db) {
        BookInfoManager.updateDownloadRecord(manager, db, book, type);
    }
}
