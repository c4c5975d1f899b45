/*
 * Forwards each night-mode change to one BadgeView, telling it to refresh its look; the new mode
 * flag itself is not passed on.
 */
package badge.listener;

import app.nightmode.NightModeListener;

import com.baidu.searchbox.novel.common.ui.bdview.customs.view.BadgeView;

public class BadgeNightModeListener implements NightModeListener {
    public final BadgeView badgeView;

    public BadgeNightModeListener(BadgeView badgeView) {
        this.badgeView = badgeView;
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        badgeView.refreshNightMode();
    }
}
