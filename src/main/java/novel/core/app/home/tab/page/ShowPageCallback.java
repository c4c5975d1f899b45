/*
 * A Runnable holding one tab. run calls tab.showPage() with no null or state check, so the tab
 * must still be usable when the task runs.
 */
package novel.core.app.home.tab.page;

import com.baidu.searchbox.discovery.novel.tab.NovelWebTab;

/**
 * Run by the JS bridge once the page has named its show function: shows the tab's page.
 */
public class ShowPageCallback implements Runnable {
    public final NovelWebTab tab;

    public ShowPageCallback(NovelWebTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.showPage();
    }
}
