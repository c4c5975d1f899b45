/*
 * The transaction is begun, marked successful and ended by the caller, DbTaskRunnable.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One write to the book table, run by DbTaskRunnable inside a transaction.
 */
public interface DbTask {
    void run(SQLiteDatabase db);
}
