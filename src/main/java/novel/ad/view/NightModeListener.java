/*
 * Reapplies the wrapper's night mode on each event, reading the current mode from NightModeUtils
 * rather than from the event.
 */
package novel.ad.view;

import novel.ad.NightModeEvent;
import novel.core.event.EventCallback;
import novel.sdk.core.theme.night.NightModeUtils;

public class NightModeListener implements EventCallback {
    public final RewardVideoAdWrapper owner;

    public NightModeListener(RewardVideoAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Object event) {
        NightModeEvent nightModeEvent = (NightModeEvent) event;
        owner.onNightModeChanged(NightModeUtils.isNightMode());
    }
}
