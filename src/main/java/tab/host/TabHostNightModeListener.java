/*
 * Forwards each night-mode change to one BdPagerTabHost so it refreshes its look; the new mode
 * flag itself is not passed on.
 */
package tab.host;

import app.nightmode.NightModeListener;

import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;

public class TabHostNightModeListener implements NightModeListener {
    public final BdPagerTabHost host;

    public TabHostNightModeListener(BdPagerTabHost host) {
        this.host = host;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        host.refreshNightMode();
    }
}
