/*
 * Set as a BrowserCore's load listener for one tab. Each finished page looks up the tab's
 * pull-to-refresh view and calls showRefreshHeader(tab, true) only when a pull refresh is under
 * way. Ordinary page loads, and tabs with no refresh view, are ignored.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;
import com.baidu.searchbox.discovery.novel.tab.fragment.NovelWebTabPullToRefreshView;

import novel.core.app.browser.light.web.core.BrowserCore;

/**
 * Ends the tab's pull refresh once the reloaded page has finished loading.
 */
public class WebViewLoadListener implements BrowserCore.LoadListener {
    public final NovelCommonWebTab tab;

    public WebViewLoadListener(NovelCommonWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void onPageFinished(String url) {
        NovelWebTabPullToRefreshView refreshView = NovelCommonWebTab.getRefreshView(tab);
        if (refreshView != null && refreshView.isPullRefreshing()) {
            NovelCommonWebTab.showRefreshHeader(tab, true);
        }
    }
}
