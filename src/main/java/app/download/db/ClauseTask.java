/*
 * Deletes the searchboxdownload rows that the clause selects, with whereArgs bound to its '?'
 * marks in order. A null clause deletes every row of the table.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows a where clause selects.
 */
public class ClauseTask implements DbTask {
    public final BookInfoManager manager;
    public final String whereClause;
    public final String[] whereArgs;

    public ClauseTask(BookInfoManager manager, String whereClause, String[] whereArgs) {
        this.manager = manager;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public void run(SQLiteDatabase db) {
        db.delete("searchboxdownload", whereClause, whereArgs);
    }
}
