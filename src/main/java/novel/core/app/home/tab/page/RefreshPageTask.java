/*
 * A Runnable holding one tab. run calls showRefreshHeader(tab, true), the same call that
 * WebViewLoadListener makes when a page finishes during a pull refresh.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;

/**
 * Ends a pull refresh that reloaded the page: shows the refresh result in the header.
 */
public class RefreshPageTask implements Runnable {
    public final NovelCommonWebTab tab;

    public RefreshPageTask(NovelCommonWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        NovelCommonWebTab.showRefreshHeader(tab, true);
    }
}
