/*
 * A Runnable posted for a tab after its url changed. It calls showPage only while tab.selected is
 * true, so a tab in the background gets no show call.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;

/**
 * Run when the tab's page moved to another url: tells the new page that it is on show.
 */
public class UrlChangeTask implements Runnable {
    public final NovelCommonWebTab tab;

    public UrlChangeTask(NovelCommonWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab.selected) {
            tab.showPage();
        }
    }
}
