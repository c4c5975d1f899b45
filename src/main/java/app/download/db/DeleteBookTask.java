/*
 * Hands the gid and the update flag to BookInfoManager.markDeleted. BatchSyncTask makes the same
 * call, always with true.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Marks one book deleted; a deletion that comes from an update resets its operate time.
 */
public class DeleteBookTask implements DbTask {
    public final BookInfoManager manager;
    public final long gid;
    public final boolean isUpdate;

    public DeleteBookTask(BookInfoManager manager, long gid, boolean isUpdate) {
        this.manager = manager;
        this.gid = gid;
        this.isUpdate = isUpdate;
    }

    @Override
    public void run(SQLiteDatabase db) {
        BookInfoManager.markDeleted(manager, db, gid, isUpdate);
    }
}
