/*
 * Opens a cursor over every row and column of a named table, using the SQLiteOpenHelper that the
 * caller must first assign to the public helper field.
 */
package app.novel.migration;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * SQLiteOpenHelper 包装：提供按表名拉 Cursor 的辅助方法。
 */
public class DbTableReader {
    public SQLiteOpenHelper helper;

    public final Cursor queryTable(String tableName) {
        // A null or empty name returns null without touching the database.
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only SQLException becomes a null result; the caller owns any returned cursor and
            // must close it, as BookTableMigrator does.
            cursor = this.helper.getReadableDatabase().rawQuery("select * from " + tableName, null);
            return cursor;
        } catch (SQLException e) {
            return null;
        }
    }
}
