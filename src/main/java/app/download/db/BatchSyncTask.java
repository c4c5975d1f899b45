/*
 * Applies the three lists in a fixed order: insertAll for added books, then markDeleted with true
 * for each removed gid, then updateRecordOf for each changed book. Run inside DbTaskRunnable's
 * single transaction, an exception in any step rolls back all three.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.novel.reader.book.info.BookDetailInfo;

/**
 * Applies a sync result: adds new books, marks removed ones deleted, updates the others.
 */
public class BatchSyncTask implements DbTask {
    public final BookInfoManager manager;
    public final List<BookDetailInfo> added;
    public final List<Long> removedGids;
    public final List<BookDetailInfo> changed;

    public BatchSyncTask(BookInfoManager manager, List<BookDetailInfo> added, List<Long> removedGids,
            List<BookDetailInfo> changed) {
        this.manager = manager;
        this.added = added;
        this.removedGids = removedGids;
        this.changed = changed;
    }

    @Override
    public void run(SQLiteDatabase db) {
        BookInfoManager.insertAll(manager, db, added);
        // The removed and changed lists may be null and are then skipped; added goes to insertAll
        // with no check here.
        if (removedGids != null) {
            for (Long gid : removedGids) {
                BookInfoManager.markDeleted(manager, db, gid, true);
            }
        }
        if (changed != null) {
            for (BookDetailInfo book : changed) {
                BookInfoManager.updateRecordOf(manager, db, book);
            }
        }
    }
}
