/*
 * Passes its manager, where clause and arguments unchanged to ClauseTask and adds nothing else.
 */
package app.download.db;

public class QueryTask extends ClauseTask {
    public QueryTask(BookInfoManager manager, String whereClause, String[] whereArgs) {
        super(manager, whereClause, whereArgs);
    }
}
