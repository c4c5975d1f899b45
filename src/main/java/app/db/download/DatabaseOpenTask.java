/*
 * Opens the helper's writable database and passes it to configState.applyTo. It then calls the
 * completion callback, but only when configState.callbackEnabled is set and a callback was
 * supplied.
 */
package app.db.download;

import android.database.sqlite.SQLiteDatabase;

import app.download.db.ConfigState;

public class DatabaseOpenTask implements Runnable {
    public final DatabaseHelper dbHelper;
    public final ConfigState configState;
    public final CompletionCallback completionCallback;

    public DatabaseOpenTask(DatabaseHelper dbHelper, ConfigState configState, CompletionCallback completionCallback) {
        this.dbHelper = dbHelper;
        this.configState = configState;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        final SQLiteDatabase database = dbHelper.openHelper.getWritableDatabase();
        configState.applyTo(database);
        // A null callback is allowed here; the flag alone does not cause a call.
        if (configState.callbackEnabled && completionCallback != null) {
            completionCallback.onComplete();
        }
    }
}
