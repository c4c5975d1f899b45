/*
 * Changes and deletes rows of the download provider by id through the resolver it holds. Every
 * call builds one IN clause with a bound argument per id and sends it to DownloadUris.CONTENT_URI.
 * Pausing, starting and restarting differ only in the column values they write.
 */
package app.download.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

/**
 * The app's entries in the download provider, reached through its own content resolver.
 */
public class DownloadStore {
    public final ContentResolver resolver;
    public final String packageName;

    public DownloadStore(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    /**
     * Removes the downloads with these provider ids; their files are the caller's to delete.
     */
    public void remove(long... ids) {
        // An empty id list returns here, so no delete is sent with an IN clause that has no
        // placeholders.
        if (ids == null || ids.length == 0) {
            return;
        }
        // idClause fills this array, so it must be exactly as long as ids.
        String[] args = new String[ids.length];
        resolver.delete(DownloadUris.CONTENT_URI, idClause(ids, args), args);
    }

    /**
     * Pauses the downloads: control 1 (paused), status 193.
     */
    public void pauseDownloads(long... ids) {
        ContentValues values = new ContentValues();
        values.put("control", 1);
        values.put("status", 193);
        update(values, ids);
    }

    /**
     * Resumes a paused download: control 0 (run), status 190 (pending).
     */
    public void startDownload(long id) {
        ContentValues values = new ContentValues();
        values.put("control", 0);
        values.put("status", 190);
        update(values, id);
    }

    /**
     * Starts the downloads again from their first byte.
     */
    public void restartDownloads(Context context, long... ids) {
        ContentValues values = new ContentValues();
        // Progress columns are reset together with control and status, so the download counts
        // again from zero.
        values.put("current_bytes", 0);
        values.put("total_bytes", -1);
        values.put("control", 0);
        values.put("status", 190);
        update(values, ids);
    }

    public void update(ContentValues values, long... ids) {
        // This is the same guard as in remove: with no ids nothing is written, so callers such as
        // pauseDownloads need no check of their own.
        if (ids == null || ids.length == 0) {
            return;
        }
        String[] args = new String[ids.length];
        resolver.update(DownloadUris.CONTENT_URI, values, idClause(ids, args), args);
    }

    /**
     * "_id IN (?,?,...)" with one placeholder per id; args gets the ids as text.
     */
    static String idClause(long[] ids, String[] args) {
        // For example, ids {5, 9} give "_id IN (?,?)" and args {"5", "9"}; the ids are bound and
        // never written into the SQL.
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < ids.length; i++) {
            where.append(i > 0 ? ",?" : "?");
            args[i] = Long.toString(ids[i]);
        }
        return where.append(")").toString();
    }
}
