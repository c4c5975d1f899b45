/*
 * The database comes from the manager's helper through BookInfoManager.dbHelperOf.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a DbTask on the manager's writable database in one transaction, then tells the notify.
 */
public class DbTaskRunnable implements Runnable {
    public final BookInfoManager manager;
    public final DbTask task;
    public final BookDownloadNotify notify;

    public DbTaskRunnable(BookInfoManager manager, DbTask task, BookDownloadNotify notify) {
        this.manager = manager;
        this.task = task;
        this.notify = notify;
    }

    @Override
    public void run() {
        SQLiteDatabase db = BookInfoManager.dbHelperOf(manager).getWritableDatabase();
        db.beginTransaction();
        try {
            task.run(db);
            // Reached only if the task returns normally. Any exception is printed and the
            // transaction is rolled back when it ends.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Called after endTransaction, on success and on failure alike, so the notify cannot tell
        // whether the write was kept.
        if (notify != null) {
            notify.onFinished();
        }
    }
}
