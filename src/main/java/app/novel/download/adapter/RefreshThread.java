/*
 * A background thread that downloads every chapter queued in DownloadManager2.itemMap for the
 * activity's book. It marks the book as downloading, works out a display name, copies the queue
 * and downloads the items one at a time. After each item it updates the system task's progress and
 * posts the item's new status to the main thread. A final main-thread step clears the shared state
 * and reports the success count to the activity.
 */
package app.novel.download.adapter;

import java.util.ArrayList;

import app.download.db.BookInfoManager;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.manager.DownloadStatus;

/**
 * Downloads the chapters of DownloadManager2.itemMap, one after another: each one downloaded
 * turns DOWNLOADED (one that failed unchecked) and the callback hears it on the main thread. The
 * book goes on the shelf first when its broadcast asked for that; the system's download provider
 * keeps the download's progress for the shelf; the list tells the end.
 */
public class RefreshThread extends Thread {
    public final NovelDownloadListAdapter adapter;

    public RefreshThread(NovelDownloadListAdapter adapter) {
        super(ActivityHolder.getThreadName("chapter_download"));
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final String gid = adapter.activity.getBookId();
        DownloadManager2.downloadingGid = gid;
        // The name falls back to the gid. A pending callback's book name wins over the shelf
        // record, and the callback is set to null so it starts only once.
        String name = gid;
        if (DownloadManager2.pendingCallback != null) {
            name = DownloadManager2.pendingCallback.book.bookName;
            DownloadManager2.pendingCallback.onDownloadStart();
            DownloadManager2.pendingCallback = null;
        } else if (BookInfoManager.getInstance().findByGid(gid) != null) {
            name = BookInfoManager.getInstance().findByGid(gid).bookName;
        }
        // A copy is taken so the loop never walks the shared map, which the final posted step
        // clears.
        ArrayList<DownloadItem> items = new ArrayList<>(DownloadManager2.itemMap.values());
        long task = DownloadManager2.startTask(adapter.activity, gid, name, items.size());
        // A one-element array lets the posted lambdas read the running count, because a local
        // variable captured by a lambda must be effectively final.
        final int[] done = new int[1];
        for (final DownloadItem item : items) {
            final boolean downloaded = DownloadManager2.download(gid, item);
            done[0] += downloaded ? 1 : 0;
            // Progress carries the running success count; for example, three items where the
            // second fails report 1, 1, 2.
            DownloadManager2.updateTask(adapter.activity, task, gid, done[0], 192);
            // Item status is written on the main thread through ActivityHolder.post, where the
            // list reads it.
            ActivityHolder.post(() -> {
                item.status = downloaded ? DownloadStatus.STATUS_DOWNLOADED : DownloadStatus.STATUS_NO_CHECK;
                if (DownloadManager2.callback != null) {
                    DownloadManager2.callback.refreshGroupStatus(item);
                }
            });
        }
        DownloadManager2.updateTask(adapter.activity, task, gid, done[0], 200);
        ActivityHolder.post(() -> {
            // downloadingGid is cleared only here, at the end, together with the queue.
            DownloadManager2.downloadingGid = null;
            DownloadManager2.itemMap.clear();
            adapter.syncSelectedItems();
            adapter.activity.onDownloadFinished(done[0]);
        });
    }
}
