/*
 * Carries out a tab selection for one position. It selects that item in the AdapterLinearLayout
 * and plays the click sound. Then it follows the listener chain from layout to tab bar to tab host
 * to move the ViewPager to the same page. The casts assume the layout's listener is a
 * TabBarItemSelectListener and the tab bar's listener is a TabHostSelectListener; any other type
 * throws ClassCastException.
 */
package tab.host;

import android.view.SoundEffectConstants;
import android.view.View;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.AdapterLinearLayout;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.NovelBdPagerTabBar;

public class TabSelectRunnable implements Runnable {
    public final int position;
    public final View view;
    public final AdapterLinearLayout layout;

    public TabSelectRunnable(AdapterLinearLayout layout, int position, View view) {
        this.layout = layout;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        layout.selectItem(position);
        layout.playSoundEffect(SoundEffectConstants.CLICK);

        if (AdapterLinearLayout.getOnItemSelectListener(layout) != null) {
            AdapterLinearLayout.OnItemSelectListener callbackdToSelectedChangeListener = AdapterLinearLayout.getOnItemSelectListener(layout);
            int currentSelectedIndex = position;
            TabBarItemSelectListener tabbarListener = (TabBarItemSelectListener) callbackdToSelectedChangeListener;
            if (NovelBdPagerTabBar.getOnTabSelectListener(tabbarListener.tabBar) != null) {
                // The page changes only when the tab layout reports a selected position other than
                // this one. With position 2 and a reported 3, the ViewPager moves to page 2. With
                // a reported 2, it stays where it is.
                if (NovelBdPagerTabBar.getTabLayout(tabbarListener.tabBar).getSelectedPosition() != currentSelectedIndex) {
                    NovelBdPagerTabBar.OnTabSelectListener callbackdToSelectedChangeListener1 = NovelBdPagerTabBar.getOnTabSelectListener(tabbarListener.tabBar);
                    int index = currentSelectedIndex;
                    TabHostSelectListener tabhostListener = (TabHostSelectListener) callbackdToSelectedChangeListener1;
                    if (BdPagerTabHost.getViewPager(tabhostListener.tabHost) != null) {
                        BdPagerTabHost.getViewPager(tabhostListener.tabHost).setCurrentItem(index);
                    }
                }
            }
        }
    }
}
