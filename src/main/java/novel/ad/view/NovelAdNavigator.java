/*
 * Records show statistics for video and novel-detail ads. Each method ignores a null item, derives
 * a night-mode flag from the plugin info mode, then sends an ActivityHolder event and an AdTracker
 * show event.
 */
package novel.ad.view;

import java.util.concurrent.atomic.AtomicBoolean;

import novel.ad.AdTracker;
import novel.ad.model.AdItem;
import app.reader.policy.AdPolicy;
import novel.sdk.app.business.ad.type.AdDetailType;
import novel.sdk.app.business.ad.type.AdShelfItemType;
import novel.bookshelf.reward.ActivityHolder;
import app.novel.reader.base.context.AppContext;
import novel.sdk.app.business.ad.type.AdShowAction;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.util.CollectionUtils;

@Deprecated
public abstract class NovelAdNavigator {
    private final static AtomicBoolean SWITCH = new AtomicBoolean(false);

    public static void showVideoAd(final AdItem adItem, boolean recall) {
        if (adItem == null) {
            return;
        }
        // Mode 2 counts as night, and the tracker then gets "0"; any other mode sends "1".
        boolean isNightMode = PluginRegistry2.getInfo(AppContext.getContext()).mode == 2;
        String isClick;
        String isRecall;
        // A recall show tags the event from the ad id and sends isRecall "1", isClick "0";
        // otherwise the tag is "force", isRecall is empty and isClick is "1".
        if (recall) {
            ActivityHolder.onEvent("novel", "show", "afd", "720", "", adItem.adId, CollectionUtils.getTagForUrl(adItem.adId));
            isClick = "0";
            isRecall = "1";
        } else {
            ActivityHolder.onEvent("novel", "show", "afd", "720", "", adItem.adId, "force");
            isRecall = "";
            isClick = "1";
        }
        AdTracker.track(AdShowAction.SHOW, AdDetailType.NAVIDEO, AdShelfItemType.VIDEO, AdTracker.getSessionId(), isNightMode ? "0" : "1", String.valueOf(AdPolicy.getAdMode(true)), isRecall, isClick);
    }

    public static void showNovelDetailAd(final AdItem adItem) {
        if (adItem == null) {
            return;
        }
        boolean isNightMode = PluginRegistry2.getInfo(AppContext.getContext()).mode == 2;
        // Detail shows query the ad mode with false, always send a null recall flag and isClick
        // "0", and track before the stat event, the reverse of showVideoAd.
        AdTracker.track(AdShowAction.SHOW, AdDetailType.NOVELDETAIL, AdShelfItemType.VIDEO, AdTracker.getSessionId(), isNightMode ? "0" : "1", AdPolicy.getAdMode(false) + "", null, "0");
        ActivityHolder.onEvent("novel", "show", "afd", "720", "", adItem.adId, CollectionUtils.getTagForUrl(adItem.adId));
    }
}
