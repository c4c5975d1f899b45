/*
 * Builds a JSON object with the keys path, finished, filepath, progress and failed, and writes its
 * text to the bookdownloadinfo column of every searchboxdownload row that the clause selects. The
 * whole column value is replaced, not merged with earlier JSON.
 */
package app.download.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.provider.SearchBoxDownloadColumns;

/**
 * Stores a book's download progress, as JSON, in the bookdownloadinfo of the rows a clause selects.
 */
public class ComicProgressTask implements DbTask {
    public final BookInfoManager manager;
    public final String path;
    public final String finished;
    public final String filePath;
    public final float progress;
    public final String failed;
    public final String whereClause;
    public final String[] whereArgs;

    public ComicProgressTask(BookInfoManager manager, String path, String finished, String filePath,
            float progress, String failed, String whereClause, String[] whereArgs) {
        this.manager = manager;
        this.path = path;
        this.finished = finished;
        this.filePath = filePath;
        this.progress = progress;
        this.failed = failed;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public void run(SQLiteDatabase db) {
        JSONObject info = new JSONObject();
        // A null string value leaves its key out. If a put throws, for example for a NaN or
        // infinite progress, which JSONObject rejects, the trace is printed and the keys put
        // before it are still written.
        try {
            info.put("path", path).put("finished", finished).put("filepath", filePath)
                    .put("progress", progress).put("failed", failed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(SearchBoxDownloadColumns.bookdownloadinfo.name(), info.toString());
        // With a null whereClause the update reaches every row of the table.
        db.update("searchboxdownload", values, whereClause, whereArgs);
    }
}
