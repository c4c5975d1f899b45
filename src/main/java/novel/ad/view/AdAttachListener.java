/*
 * Ties a reward-video ad wrapper's setup and teardown to a view's window attachment. On attach it
 * builds the ad views, applies the supplied layout and the current night mode, refreshes ad state,
 * and records an entrance impression when the ad is not already shown. On detach it removes the
 * theme-change tag, the wrapper and the shared event receiver from the event center.
 */
package novel.ad.view;

import android.view.View;

import novel.ad.model.AdLayout;
import novel.sdk.app.business.ad.type.AdDetailType;
import novel.ad.AdTracker;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.bus.EventCenter;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.sdk.core.util.CollectionUtils;

public class AdAttachListener implements View.OnAttachStateChangeListener {
    public final RewardVideoAdWrapper owner;
    public final AdLayout adParam;

    public AdAttachListener(RewardVideoAdWrapper rewardVideoAdWrapper, AdLayout adParam) {
        owner = rewardVideoAdWrapper;
        this.adParam = adParam;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        RewardVideoAdWrapper.initAdView(owner);
        RewardVideoAdWrapper.setupViews(owner);
        RewardVideoAdWrapper.setAdLayout(owner, adParam);
        owner.onNightModeChanged(NightModeUtils.isNightMode());
        RewardVideoAdWrapper.refreshAdState(owner);
        if (!RewardVideoAdWrapper.isAdShown(owner)) {
            // The ad info and its creative are read without null checks, so both must be set
            // before the view attaches while the ad is unshown.
            AdTracker.track(AdDetailType.ENTRANCE, RewardVideoAdWrapper.getAdInfo(owner).creative.iconUrl);
            ActivityHolder.onEvent(CollectionUtils.getStatFrom(true), "show", "afd", "1086", "addetailurl", null, "encourage");
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventCenter.getInstance().unregisterByTag("EVENT_TAG_THEME_CHANGE");
        EventCenter.getInstance().unregister(owner);
        EventCenter.getInstance().unregister(RewardVideoAdWrapper.eventReceiver);
    }
}
