/*
 * Sets up the reward-video wrapper's views and, instead of taking a layout, builds a time-type
 * layout from the saved free-ad minutes. It then applies night mode and refreshes ad state.
 * Detaching unregisters the same three event targets as AdAttachListener.
 */
package novel.ad.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import novel.ad.model.AdLayout;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.bus.EventCenter;
import novel.sdk.core.theme.night.NightModeUtils;

public class ThemeAttachListener implements View.OnAttachStateChangeListener {

    public final RewardVideoAdWrapper owner;

    public ThemeAttachListener(RewardVideoAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        RewardVideoAdWrapper.initAdView(owner);
        RewardVideoAdWrapper.setupViews(owner);
        final SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        // If no preferences are returned, no layout is set here and the wrapper keeps whatever it
        // already has.
        if (defaultSharedPref != null) {
            // Minutes default to 15 and are stored as seconds, so 15 becomes "900".
            final int time = defaultSharedPref.getInt("reward_video_free_ad_time", 15);
            AdLayout adParam = new AdLayout();
            adParam.type = "time";
            adParam.value = String.valueOf(time * 60);
            RewardVideoAdWrapper.setAdLayout(owner, adParam);
        }
        owner.onNightModeChanged(NightModeUtils.isNightMode());
        RewardVideoAdWrapper.refreshAdState(owner);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventCenter.getInstance().unregisterByTag("EVENT_TAG_THEME_CHANGE");
        EventCenter.getInstance().unregister(owner);
        EventCenter.getInstance().unregister(RewardVideoAdWrapper.eventReceiver);
    }

}
