/*
 * Runs once a batch of chapters is loaded into the download list. It first refreshes the
 * activity's status and the adapter's selected set under the adapter's lock, then redraws the list
 * outside the lock. After that it takes exactly one branch, in this order: a toast when everything
 * is already downloaded, a restored selection when a batch is pending, or a preselection from the
 * current item.
 */
package app.novel.download.adapter;

import app.novel.reader.ui.widget.toast.NovelToast;
import com.example.novelaarmerge.R;

import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import novel.core.base.business.download.list.entity.DownloadGroup;
import novel.core.base.business.download.list.entity.DownloadItem;

/**
 * The batch is on the list: the list and the bottom bar are shown; a selection kept for the book
 * is checked again, else, opened at the reader's chapter, the chapters from it on are checked
 * (any of a book bought whole, the free and bought ones otherwise).
 */
public class BatchLoadedRunnable implements Runnable {
    public final NovelDownloadListAdapter adapter;
    public final boolean hasDownloadedAll;
    public final DownloadBatch batch;
    public final DownloadItem currentItem;
    public final DownloadGroup currentGroup;

    public BatchLoadedRunnable(NovelDownloadListAdapter adapter, boolean hasDownloadedAll, DownloadBatch batch,
            DownloadItem currentItem, DownloadGroup currentGroup) {
        this.adapter = adapter;
        this.hasDownloadedAll = hasDownloadedAll;
        this.batch = batch;
        this.currentItem = currentItem;
        this.currentGroup = currentGroup;
    }

    @Override
    public void run() {
        // Status and the selected set change together under adapter.lock, the same lock
        // ClickRunnable takes, so a tap cannot land between the two updates.
        synchronized (adapter.lock) {
            adapter.updateActivityStatus();
            adapter.syncSelectedItems();
        }
        adapter.notifyAndRefresh();
        if (hasDownloadedAll) {
            NovelToast.makeText(adapter.activity, R.string.novel_download_all_downloaded).show();
        } else if (adapter.hasPendingBatch()) {
            adapter.restoreSelection();
        } else if (currentItem != null) {
            // A whole batch goes through selectItemInGroup with true; otherwise
            // selectByPayTypeInGroup is called with false.
            if (adapter.isWholeBatch()) {
                adapter.selectItemInGroup(true, currentItem, currentGroup);
            } else {
                adapter.selectByPayTypeInGroup(false, currentItem, currentGroup);
            }
        }
    }
}
