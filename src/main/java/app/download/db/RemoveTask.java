/*
 * For each gid, either marks the row deleted through the manager or deletes the row outright, as
 * needOperate chooses; an empty list does nothing.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.download.provider.SearchBoxDownloadColumns;

/**
 * Takes books off the shelf: marks them deleted for the account's sync, or deletes their rows.
 */
public class RemoveTask implements DbTask {
    public final BookInfoManager manager;
    public final List<Long> gids;
    public final boolean needOperate;

    public RemoveTask(BookInfoManager manager, List<Long> gids, boolean needOperate) {
        this.manager = manager;
        this.gids = gids;
        this.needOperate = needOperate;
    }

    @Override
    public void run(SQLiteDatabase db) {
        for (Long gid : gids) {
            if (needOperate) {
                BookInfoManager.markDeleted(manager, db, gid, false);
            } else {
                // The manager's user filter is joined straight after the placeholder, so its text
                // must continue the clause; only the gid is a bound argument.
                db.delete("searchboxdownload", SearchBoxDownloadColumns.gid.name() + " = ?" + manager.getAndUserFilter(),
                        new String[]{String.valueOf(gid)});
            }
        }
    }
}
