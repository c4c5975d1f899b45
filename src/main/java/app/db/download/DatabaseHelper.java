/*
 * A mutable holder of one SQLiteOpenHelper, null until it is assigned.
 */
package app.db.download;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the helper whose database a DatabaseOpenTask opens.
 */
public class DatabaseHelper {
    public SQLiteOpenHelper openHelper;
}
