/*
 * Inserts the book through BookInfoManager.insertDownload, passing the flag that says whether the
 * operate time is updated.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Adds the book as a new shelf row.
 */
public class InsertTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;
    public final boolean updateOperateTime;

    public InsertTask(BookInfoManager manager, BookDetailInfo book, boolean updateOperateTime) {
        this.manager = manager;
        this.book = book;
        this.updateOperateTime = updateOperateTime;
    }

    /**
     * Two-argument form: the operate time is always updated.
     */
    public InsertTask(BookInfoManager manager, BookDetailInfo book) {
        this(manager, book, true);
    }

    @Override
    public void run(SQLiteDatabase db) {
        BookInfoManager.insertDownload(manager, db, book, updateOperateTime);
    }
}
