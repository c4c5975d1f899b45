/*
 * Process-wide registry of live tab fragments and tab descriptions, plus a factory that turns a
 * TabInfo into the matching fragment subclass. Fragments add themselves through registerFragment
 * and take themselves out of the public list on destroy, and findBookShelfTab searches that list
 * for the bookshelf tab.
 */
package app.novel.reader.tabs;

import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.tab.NovelBookShelfTab;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

public class TabManager {

    public static TabManager instance = null;
    /**
     * Created lazily on the first call; the lock and second null check keep two threads from each
     * creating an instance.
     */
    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager();
                }
            }
        }

        return instance;
    }

    public int currentTabIndex = 0;
    public void reportStat(final String source, final int tabIndex) {
    }

    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The same instance is added at most once, and the list is rebuilt if it was set to null.
     */
    public void registerFragment(Fragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public void onNightModeChanged(boolean nightModeOn) {
    }

    public List<TabInfo> tabInfos = new ArrayList<TabInfo>();

    public void addTabInfo(TabInfo tabInfo) {
        if (tabInfos == null) {
            tabInfos = new ArrayList<TabInfo>();
        }
        tabInfos.add(tabInfo);
    }

    /**
     * currentTabIndex must be below the list size or get throws; an empty or null list gives null.
     */
    public TabInfo getCurrentTabInfo() {
        if (tabInfos != null && tabInfos.size() > 0) {
            return tabInfos.get(currentTabIndex);
        }

        return null;
    }

    /**
     * A null info gives null. type must not be null, since it is compared with equals first, and
     * id must not be null when type is "na". For example type "h5" with name "vip" gives an
     * H5ChannelTabFragment, while "h5" with any other name gives an H5TabFragment.
     */
    public BaseTabFragment createFragment(TabInfo tabInfo) {
        BaseTabFragment fragment = null;
        if (tabInfo == null) {
            fragment = null;
        } else {
            if (tabInfo.type.equals("na") && tabInfo.id.equals("1")) {
                fragment = new BookShelfTabFragment();
                fragment.tabInfo = tabInfo;
            } else if (TextUtils.equals(tabInfo.type, "h5") && (TextUtils.equals(tabInfo.name, "person") || TextUtils.equals(tabInfo.name, "free") || TextUtils.equals(tabInfo.name, "vip"))) {
                fragment = new H5ChannelTabFragment();
                fragment.tabInfo = tabInfo;
            } else if (tabInfo.type.equals("h5")) {
                fragment = new H5TabFragment();
                fragment.tabInfo = tabInfo;
            } else {
                fragment = new NativeTabFragment();
            }
        }

        return fragment;
    }

    /**
     * Returns the tab of the first registered BaseTabFragment that holds a NovelBookShelfTab, or
     * null. A bookshelf fragment past onDestroy has left the list and has a null tab, so it is
     * never returned.
     */
    public NovelBookShelfTab findBookShelfTab() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseTabFragment) {
                    if (((BaseTabFragment) fragment).tab instanceof NovelBookShelfTab) {
                        return (NovelBookShelfTab) ((BaseTabFragment) fragment).tab;
                    }
                }
            }
        }

        return null;
    }
}
