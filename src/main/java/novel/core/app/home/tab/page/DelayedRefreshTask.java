/*
 * A Runnable holding one tab, so the tab's page refresh can be posted to run later. run passes the
 * held tab to NovelCommonWebTab.refreshPage.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;

/**
 * Refreshes a tab's page that was left unseen for long.
 */
public class DelayedRefreshTask implements Runnable {
    public final NovelCommonWebTab tab;

    public DelayedRefreshTask(NovelCommonWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        NovelCommonWebTab.refreshPage(tab);
    }
}
