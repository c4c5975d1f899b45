/*
 * Runnable that collects the download ids held as the values of a map and deletes those rows
 * through BookInfoManager in a single call.
 */
package novel.shelf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download.db.BookInfoManager;

/**
 * Deletes the download rows that lost a same-gid merge in BookShelfManager.mergeDuplicateGids,
 * keeping the files of the books on the shelf.
 */
public class RemoveGidsTask implements Runnable {
    public final BookShelfManager manager;
    public final HashMap<Long, Long> deletedIds;

    public RemoveGidsTask(BookShelfManager manager, HashMap<Long, Long> deletedIds) {
        this.manager = manager;
        this.deletedIds = deletedIds;
    }

    @Override
    public void run() {
        List<Long> ids = new ArrayList<>();
        // Only the values are used, and null or non-positive ids are skipped; for example, {7→3,
        // 8→0} deletes only id 3.
        for (Long id : deletedIds.values()) {
            if (id != null && id > 0) ids.add(id);
        }
        // Unboxes the ids into the long array that deleteByIds takes.
        long[] downloadIds = new long[ids.size()];
        for (int i = 0; i < downloadIds.length; i++) downloadIds[i] = ids.get(i);
        // No call is made when nothing is left, so an empty map does no database work.
        if (downloadIds.length > 0) {
            BookInfoManager.getInstance().deleteByIds(false, downloadIds);
        }
    }
}
