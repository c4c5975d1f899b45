/*
 * Set as a BrowserCore's webClient and forwards each url change to the tab. The change is passed
 * on only when the tab is a NovelCommonWebTab. For other kinds of NovelWebTab it is dropped.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;
import com.baidu.searchbox.discovery.novel.tab.NovelWebTab;

import novel.core.app.browser.client.WebClient;

/**
 * The page client of a web tab: passes url changes of its page to the tab.
 */
public class PageWebClient extends WebClient {
    public final NovelWebTab tab;

    public PageWebClient(NovelWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void onUrlChanged(String url) {
        if (tab instanceof NovelCommonWebTab) {
            ((NovelCommonWebTab) tab).onUrlChanged(url);
        }
    }
}
