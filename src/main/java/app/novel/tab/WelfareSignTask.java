/*
 * A Runnable that, when run, asks the bookshelf tab to refresh its list header for the tab held by
 * the callback it was built with.
 */
package app.novel.tab;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

/**
 * Run when the welfare data says the user has signed in today: the shelf header shows it.
 */
public class WelfareSignTask implements Runnable {
    public final BookShelfDataCallback owner;

    public WelfareSignTask(BookShelfDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.tab is read when the task runs, not when it is made.
        NovelBookShelfTab.refreshListHeaderFor(owner.tab);
    }
}
