/*
 * Inserts one searchboxdownload row with the values BookInfoManager.detailValuesOf builds from the
 * book. Unlike InsertNovelTask, it does not look for an existing row first.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Adds a row holding the book's own values, its type included.
 */
public class AddNovelTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;

    public AddNovelTask(BookInfoManager manager, BookDetailInfo book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public void run(SQLiteDatabase db) {
        db.insert("searchboxdownload", null, BookInfoManager.detailValuesOf(manager, book));
    }
}
