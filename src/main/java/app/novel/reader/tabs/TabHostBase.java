/*
 * An abstract activity base that holds a pager tab host and maps tab categories to numeric codes.
 */
package app.novel.reader.tabs;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

public abstract class TabHostBase extends NovelBaseActivity implements TabCallback, BdPagerTabHost.OnTabHostListener {
    public BdPagerTabHost tabHost;

    /**
     * MALE, FEMALE, RANK and SORT map to 1001 through 1004 in that order; any other category, and
     * null, gives 0.
     */
    public static int bottomTypeCode(TabCategory category) {
        if (category == TabCategory.MALE) {
            return 1001;
        } else if (category == TabCategory.FEMALE) {
            return 1002;
        } else if (category == TabCategory.RANK) {
            return 1003;
        } else if (category == TabCategory.SORT) {
            return 1004;
        } else {
            return 0;
        }
    }

    public static BdPagerTabHost getTabHost(TabHostBase tabHostBase) {
        return tabHostBase.tabHost;
    }
}
