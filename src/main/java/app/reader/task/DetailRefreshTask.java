/*
 * Runnable that, when run, hands the stored download parameters and refresh flag to the detail
 * Activity's refreshDetail; the controller given to the constructor is not kept.
 */
package app.reader.task;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

import novel.base.core.book.NovelDownloadParams;

/** Task: passa i parametri alla schermata di dettaglio. */
public class DetailRefreshTask implements Runnable{
    public final DiscoveryNovelDetailActivity activity; // owner
    public final NovelDownloadParams params;            // parametri
    public final boolean refresh;                       // flag

    public DetailRefreshTask(NovelDetailController owner, DiscoveryNovelDetailActivity activity, NovelDownloadParams params, boolean refresh) {
        this.activity = activity;
        this.params = params;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // The values are final, so the call uses exactly what was captured when the task was
        // built.
        activity.refreshDetail(params, refresh);
    }
}
