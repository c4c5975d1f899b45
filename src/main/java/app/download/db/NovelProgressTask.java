/*
 * Writes the same progress JSON as its parent to the rows the clause selects, and also holds the
 * book's gid.
 */
package app.download.db;

public class NovelProgressTask extends ComicProgressTask {
    public final long gid;

    public NovelProgressTask(BookInfoManager manager, String path, String finished, String filePath,
            float progress, String failed, long gid, String whereClause, String[] whereArgs) {
        super(manager, path, finished, filePath, progress, failed, whereClause, whereArgs);
        this.gid = gid;
    }
}
