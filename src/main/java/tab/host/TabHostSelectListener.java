/*
 * Keeps the tab host that this tab bar listener belongs to; the host is fixed at construction and
 * held in a public final field.
 */
package tab.host;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.NovelBdPagerTabBar;

/** The tab bar's listener: it belongs to a tab host, whose pager follows the bar. */
public class TabHostSelectListener implements NovelBdPagerTabBar.OnTabSelectListener {
    public final BdPagerTabHost tabHost;

    public TabHostSelectListener(BdPagerTabHost tabHost) {
        this.tabHost = tabHost;
    }
}
