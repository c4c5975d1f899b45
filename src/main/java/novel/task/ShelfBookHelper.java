package novel.task;

import app.download.db.BookInfoManager;

/**
 * Shelf changes made while nobody is logged in, when there is no account to sync them to.
 */
public class ShelfBookHelper {
    /**
     * Removes the book's rows from the local table.
     */
    public static void removeBook(long gid) {
        BookInfoManager.getInstance().deleteByGids(gid);
    }
}
