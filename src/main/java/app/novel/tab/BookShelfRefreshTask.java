/*
 * Opens the shelf config's command through ActivityRouter from the tab's host context, throttled
 * by the static NovelBookShelfTab.lastRefreshTime that all instances share.
 */
package app.novel.tab;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.sdk.core.common.model.ShelfConfig;
import router.activity.core.launch.ActivityRouter;

public class BookShelfRefreshTask implements Runnable {
    public final ShelfConfig data;
    public final BookShelfDataCallback owner;

    public BookShelfRefreshTask(BookShelfDataCallback owner, ShelfConfig welfare) {
        this.owner = owner;
        this.data = welfare;
    }

    public void run() {
        // a second trigger within three seconds is dropped and clears the timestamp
        long elapsed = System.currentTimeMillis() - NovelBookShelfTab.lastRefreshTime;
        // Example: a run 1200 ms after the last open is dropped and sets the time to 0, so the
        // next run opens the command however soon it comes.
        if (elapsed < 3000L) {
            NovelBookShelfTab.lastRefreshTime = 0L;
            return;
        }
        NovelBookShelfTab.lastRefreshTime = System.currentTimeMillis();
        ActivityRouter.open(owner.tab.getHostContext(), this.data.getCommand());
    }
}
