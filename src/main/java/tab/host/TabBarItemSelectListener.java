/*
 * Holds a reference to the NovelBdPagerTabBar it was created for and serves as an
 * AdapterLinearLayout item selection listener.
 */
package tab.host;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.AdapterLinearLayout;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.NovelBdPagerTabBar;

/** The tab row's listener: it belongs to a tab bar. */
public class TabBarItemSelectListener implements AdapterLinearLayout.OnItemSelectListener {
    public final NovelBdPagerTabBar tabBar;

    public TabBarItemSelectListener(NovelBdPagerTabBar tabBar) {
        this.tabBar = tabBar;
    }
}
