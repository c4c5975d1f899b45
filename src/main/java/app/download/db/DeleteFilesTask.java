/*
 * Deletes the rows whose download ids are given.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of these download ids, once their files are gone.
 */
public class DeleteFilesTask implements DbTask {
    public final BookInfoManager manager;
    public final long[] downloadIds;

    public DeleteFilesTask(BookInfoManager manager, long[] downloadIds) {
        this.manager = manager;
        this.downloadIds = downloadIds;
    }

    @Override
    public void run(SQLiteDatabase db) {
        // The clause is built for as many ids as the array holds, and the arguments come from the
        // same array, so the clause's placeholders and the arguments match in count.
        db.delete("searchboxdownload", BookInfoManager.buildDownloadIdClause(downloadIds.length),
                BookInfoManager.toSelectionArgs(downloadIds));
    }
}
