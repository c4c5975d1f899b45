package app.novel.download.adapter;

import java.util.ArrayList;

import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.manager.DownloadStatus;

/**
 * Downloads the chapters of DownloadManager2.itemMap, one after another: each one downloaded
 * turns DOWNLOADED (one that failed unchecked) and the callback hears it on the main thread. The
 * book goes on the shelf first when its broadcast asked for that; the list tells the end.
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
        if (DownloadManager2.pendingCallback != null) {
            DownloadManager2.pendingCallback.onDownloadStart();
            DownloadManager2.pendingCallback = null;
        }
        final int[] done = new int[1];
        for (final DownloadItem item : new ArrayList<>(DownloadManager2.itemMap.values())) {
            final boolean downloaded = DownloadManager2.download(gid, item);
            done[0] += downloaded ? 1 : 0;
            ActivityHolder.post(() -> {
                item.status = downloaded ? DownloadStatus.STATUS_DOWNLOADED : DownloadStatus.STATUS_NO_CHECK;
                if (DownloadManager2.callback != null) {
                    DownloadManager2.callback.refreshGroupStatus(item);
                }
            });
        }
        ActivityHolder.post(() -> {
            DownloadManager2.downloadingGid = null;
            DownloadManager2.itemMap.clear();
            adapter.syncSelectedItems();
            adapter.activity.onDownloadFinished(done[0]);
        });
    }
}
