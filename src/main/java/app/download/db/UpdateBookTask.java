/*
 * Runs in one of two modes set by the constructor: with a book, the manager rewrites that book's
 * record; without one, only bookupdatetime is set on the rows the clause selects.
 */
package app.download.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.download.provider.SearchBoxDownloadColumns;
import app.novel.reader.book.info.BookDetailInfo;

/**
 * Writes a book's values over its row, or a new update time into the rows a clause selects.
 */
public class UpdateBookTask implements DbTask {
    public final BookInfoManager manager;
    public final BookDetailInfo book;
    public final long updateTime;
    public final String whereClause;
    public final String[] whereArgs;

    /**
     * Clause mode: book stays null, and run checks that to choose this path.
     */
    public UpdateBookTask(BookInfoManager manager, long updateTime, String whereClause, String[] whereArgs) {
        this.manager = manager;
        this.book = null;
        this.updateTime = updateTime;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /**
     * Book mode: updateTime and the clause are unused, so they are left as 0 and null.
     */
    public UpdateBookTask(BookInfoManager manager, BookDetailInfo book) {
        this.manager = manager;
        this.book = book;
        this.updateTime = 0;
        this.whereClause = null;
        this.whereArgs = null;
    }

    @Override
    public void run(SQLiteDatabase db) {
        if (book != null) {
            BookInfoManager.updateRecordOf(manager, db, book);
            // Without this return, book mode would go on to db.update with a null clause, which
            // updates every row.
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SearchBoxDownloadColumns.bookupdatetime.name(), updateTime);
        db.update("searchboxdownload", values, whereClause, whereArgs);
    }
}
