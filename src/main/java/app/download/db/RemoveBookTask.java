/*
 * Builds a book's column values and writes them, with a given book type, over every
 * searchboxdownload row the where clause selects; it only updates rows and never deletes them.
 */
package app.download.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.download.provider.SearchBoxDownloadColumns;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.model.BookInfo;

/**
 * Writes the book's values, as the given type, into the rows a clause selects.
 */
public class RemoveBookTask implements DbTask {
    public final BookInfoManager manager;
    public final BookInfo book;
    public final int type;
    public final String whereClause;
    public final String[] whereArgs;

    public RemoveBookTask(BookInfoManager manager, BookInfo book, int type, String whereClause, String[] whereArgs) {
        this.manager = manager;
        this.book = book;
        this.type = type;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public void run(SQLiteDatabase db) {
        // Detail books go through detailValuesOf and any other BookInfo goes through bookValuesOf,
        // so the runtime class picks the builder.
        ContentValues values = book instanceof BookDetailInfo
                ? BookInfoManager.detailValuesOf(manager, (BookDetailInfo) book)
                : BookInfoManager.bookValuesOf(manager, book);
        // This is put after the values are built, so the given type replaces any booktype the
        // builder set.
        values.put(SearchBoxDownloadColumns.booktype.name(), type);
        db.update("searchboxdownload", values, whereClause, whereArgs);
    }
}
