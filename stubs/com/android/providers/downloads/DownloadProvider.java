// Stand-in for the device's download provider (a system service, not rebuilt): the downloads the
// app hands to the system (content://downloads/my_downloads), one row each, kept in memory while
// the process lives. The launcher and the tests put it on the device as the system would.
package com.android.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
    public static final String AUTHORITY = "downloads";
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, mimetype TEXT,"
                + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, status INTEGER DEFAULT 190,"
                + " control INTEGER DEFAULT 0, lastmod INTEGER, _data TEXT, extra_info TEXT,"
                + " is_visible_in_downloads_ui INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored here and in update and delete, unlike the system provider, which
        // narrows an item uri to its row.
        return db.query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey("lastmod")) {
            values.put("lastmod", System.currentTimeMillis());
        }
        return ContentUris.withAppendedId(uri, db.insert("downloads", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values.put("lastmod", System.currentTimeMillis());
        return db.update("downloads", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("downloads", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null in this stub, while the system provider gives a type for its own uris.
        return null;
    }
}
