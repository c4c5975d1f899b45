/*
 * Handles one tap on a chapter row by flipping its checked state. Books bought whole take a
 * separate path. Otherwise the item's parents, the activity and the list are refreshed, and the
 * pay hint is shown when the tap added an item to DownloadManager2.payHintItems.
 */
package app.novel.download.adapter;

import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.manager.DownloadStatus;

/**
 * A tap on a chapter checks it, or unchecks it. A paid chapter checked shows the pay hint; a
 * chapter sold with the whole book checks (or unchecks) all of the book's.
 */
public class ClickRunnable implements Runnable {
    public final NovelDownloadListAdapter adapter;
    public final DownloadItem item;

    public ClickRunnable(NovelDownloadListAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        // Downloaded and uncheckable rows ignore taps completely.
        if (item.status == DownloadStatus.STATUS_DOWNLOADED || item.status == DownloadStatus.STATUS_CANT_NOT_CHECK) {
            return;
        }
        // Any status other than YES_CHECK counts as unchecked, so the tap checks it; for example,
        // NO_CHECK becomes YES_CHECK.
        boolean check = item.status != DownloadStatus.STATUS_YES_CHECK;
        // payType 10 in a whole-buy book skips the per-item toggle: checking selects the whole
        // buy, unchecking recomputes every group, and payHintItems is left as it was.
        if (item.payType == 10 && DownloadManager2.isWholeBuyBook(adapter.activity.getBookId())) {
            if (check) {
                adapter.selectWholeBuy();
            } else {
                adapter.updateAllGroupStatus();
            }
            return;
        }
        synchronized (adapter.lock) {
            // The shared hint list is cleared on every tap, so it holds at most this one item. The
            // hint shows only when this tap checked a payType 2 item outside a whole batch.
            DownloadManager2.payHintItems.clear();
            item.status = check ? DownloadStatus.STATUS_YES_CHECK : DownloadStatus.STATUS_NO_CHECK;
            if (check && item.payType == 2 && !adapter.isWholeBatch()) {
                DownloadManager2.payHintItems.add(item);
            }
            adapter.refreshParentStatus(item);
            adapter.updateActivityStatus();
            adapter.syncSelectedItems();
        }
        adapter.notifyAndRefresh();
        if (!DownloadManager2.payHintItems.isEmpty()) {
            adapter.activity.showPayHint();
        }
    }
}
