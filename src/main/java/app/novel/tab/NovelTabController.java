/*
 * Holds one shared list of novel tabs and a weak reference to the tab on show, reached through a
 * lazily created singleton. addTab and removeTab maintain the list. setCurrentTab records the tab
 * and then calls its onShow.
 */
package app.novel.tab;

import com.baidu.searchbox.discovery.novel.tab.NovelTab;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the novel tabs whose pages have loaded and the tab now on show.
 */
public class NovelTabController {
    /**
     * Created by the first getInstance call. The getter is synchronized, so concurrent first calls
     * there share one instance.
     */
    public static NovelTabController instance;

    public List<NovelTab> tabs = new ArrayList<>();

    /** The tab on show; held weakly so a closed screen's tab can go. */
    public WeakReference<NovelTab> reference;

    public static synchronized NovelTabController getInstance() {
        if (instance == null) {
            instance = new NovelTabController();
        }
        return instance;
    }

    /** The tab is now on show: its page is shown (a web tab loads it). */
    public void setCurrentTab(NovelTab tab) {
        // The reference is replaced before onShow runs, so the tab already counts as current while
        // it shows its page.
        reference = new WeakReference<>(tab);
        tab.onShow();
    }

    public void addTab(NovelTab tab) {
        // contains compares with equals, so a tab already listed is not added a second time.
        if (!tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    public void removeTab(NovelTab tab) {
        tabs.remove(tab);
    }
}
