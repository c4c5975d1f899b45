/*
 * An SQLiteOpenHelper whose version and tables come from a ConfigState. onCreate runs the config's
 * schema statements. When the config is the default book config, a flag makes the next onOpen run
 * two migrations once: the searchbox migration task, then BookTableMigrator, which reads through
 * BookInfoManager's legacy helper. createHelper is the factory other code uses; ParamsProvider
 * uses it with its own config.
 */
package app.db.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.db.BookInfoManager;
import app.download.db.ConfigState;
import app.novel.migration.BookTableMigrator;
import app.novel.migration.DbTableReader;

/**
 * Opens a book database with the tables its config names. When the book database itself is first
 * made, the books of the old database are copied into it.
 */
public class AppContextHolder extends SQLiteOpenHelper {
    /**
     * Gives both the database version passed to the superclass and the schema applied in onCreate.
     */
    public final ConfigState config;
    /**
     * Set only by onCreate of this instance, so a database that already existed when opened never
     * migrates.
     */
    public boolean created;

    public AppContextHolder(Context context, String name, ConfigState config) {
        super(context, name, null, config.version);
        this.config = config;
    }

    public static SQLiteOpenHelper createHelper(Context context, String name, ConfigState config) {
        return new AppContextHolder(context, name, config);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        config.applyTo(db);
        // A reference comparison: only the defaultConfig object itself turns on migration. Another
        // ConfigState with the same version and schema, such as ParamsProvider's groupConfig, does
        // not.
        created = config == ConfigState.defaultConfig;
    }

    /**
     * Does nothing, so a higher config version changes no tables of an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The migrations run here, outside the transaction that onCreate runs in, since they manage
     * their own.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!created) {
            return;
        }
        // Cleared before the migrations run, so a later onOpen on the same helper does not run
        // them again. If a migration throws, it is not retried.
        created = false;
        new SearchboxMigrationTask(this, db).run();
        DbTableReader reader = new DbTableReader();
        reader.helper = BookInfoManager.getInstance().legacyHelper;
        // The book table migration runs after the searchbox migration task, on the same database.
        new BookTableMigrator(reader, db).run();
    }
}
