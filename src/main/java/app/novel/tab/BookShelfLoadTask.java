/*
 * Refreshes the bookshelf tab's list when the network is connected; otherwise it refreshes the
 * list header and ends the refresh with false and null, leaving the list as it is.
 */
package app.novel.tab;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import novel.task.net.NetworkUtils;

public class BookShelfLoadTask implements Runnable {
    public final NovelBookShelfTab tab;

    public BookShelfLoadTask(NovelBookShelfTab tab) {
        this.tab = tab;
    }

    public void run() {
        NovelBookShelfTab.getContext(this.tab);
        boolean connected = NetworkUtils.isNetworkConnected();
        if (!connected) {
            NovelBookShelfTab.refreshListHeaderFor(this.tab);
            NovelBookShelfTab.finishRefreshFor(this.tab, false, null);
            return;
        }else{
            NovelBookShelfTab.refreshBookListFor(this.tab);
        }
    }
}
