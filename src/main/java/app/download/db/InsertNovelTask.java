/*
 * Puts the book in the table: an existing row for its gid is updated, otherwise a new row is
 * inserted.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Puts a novel on the shelf: turns its existing row into the given type, or adds a row.
 */
public class InsertNovelTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;
    public final int type;

    public InsertNovelTask(BookInfoManager manager, BookDetailInfo book, int type) {
        this.manager = manager;
        this.book = book;
        this.type = type;
    }

    @Override
    public void run(SQLiteDatabase db) {
        // The lookup is by gid with true as the second argument. The given type is used only on
        // the update path; the insert path passes true for updateOperateTime.
        if (manager.findBook(book.gid, true) != null) {
            BookInfoManager.updateToOnline(manager, db, book, type);
        } else {
            BookInfoManager.insertDownload(manager, db, book, true);
        }
    }
}
