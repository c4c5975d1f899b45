/*
 * Holds a database version and schema file names. applyTo reads each file from the classpath, in
 * the order given, splits it on ';' and runs each piece with execSQL. AppContextHolder uses the
 * version when opening and calls applyTo from onCreate.
 */
package app.download.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.Scanner;

/**
 * How a book database is opened: its version and the schema files (under app/db/download/) that
 * make its tables.
 */
public class ConfigState {
    /**
     * AppContextHolder compares against this object by reference to decide whether to run the book
     * migrations.
     */
    public static final ConfigState defaultConfig = new ConfigState(1, "searchboxdownload.sql");
    /** The old database that books are migrated from. */
    public static final ConfigState legacyConfig = new ConfigState(1, "searchboxdownload.sql", "books.sql");

    public final int version;
    public final String[] schemas;
    public boolean callbackEnabled;

    public ConfigState(int version, String... schemas) {
        this.version = version;
        this.schemas = schemas;
    }

    /**
     * Makes the schema's tables that the database does not have yet.
     */
    public void applyTo(SQLiteDatabase db) {
        for (String schema : schemas) {
            InputStream in = ConfigState.class.getResourceAsStream("/app/db/download/" + schema);
            // Splitting on every ';' means no single statement may itself contain ';', for example
            // in a string literal or a trigger body.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                // Blank pieces are skipped. For example, "CREATE TABLE a(x);\nCREATE INDEX i ON
                // a(x);\n" gives two statements, and the blank text after the last ';' is dropped.
                if (!statement.isEmpty()) {
                    db.execSQL(statement);
                }
            }
            scanner.close();
        }
    }
}
