package novel.ad.view;

import java.util.concurrent.atomic.AtomicBoolean;

import novel.ad.AdTracker;
import novel.ad.model.AdItem;
import novel.ad.policy.AdPolicy;
import novel.business.stat.type.AdDetailType;
import novel.business.stat.type.AdShelfItemType;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.context.AppContext;
import novel.core.stat.action.AdAction;
import novel.plugin.PluginRegistry2;
import novel.util.CollectionUtils;

/**
 * Both methods do nothing for a null item; otherwise each sends one tracking call and one event
 * log.
 */
@Deprecated
public abstract class NovelAdNavigator {
    private final static AtomicBoolean SWITCH = new AtomicBoolean(false);

    public static void showVideoAd(final AdItem adItem, boolean recall) {
        if (adItem == null) {
            return;
        }
        // Mode 2 counts as night mode here, and the tracked flag is then "0", otherwise "1".
        boolean isNightMode = PluginRegistry2.getInfo(AppContext.getContext()).mode == 2;
        String isClick;
        String isRecall;
        // A recall logs the id's URL tag with isRecall "1" and isClick "0"; otherwise it logs
        // "force" with an empty isRecall and isClick "1".
        if (recall) {
            ActivityHolder.logEvent("novel", "show", "afd", "720", "", adItem.adId, CollectionUtils.getTagForUrl(adItem.adId));
            isClick = "0";
            isRecall = "1";
        } else {
            ActivityHolder.logEvent("novel", "show", "afd", "720", "", adItem.adId, "force");
            isRecall = "";
            isClick = "1";
        }
        AdTracker.track(AdAction.SHOW, AdDetailType.NAVIDEO, AdShelfItemType.VIDEO, AdTracker.getSessionId(), isNightMode ? "0" : "1", String.valueOf(AdPolicy.getAdMode(true)), isRecall, isClick);
    }

    public static void showNovelDetailAd(final AdItem adItem) {
        if (adItem == null) {
            return;
        }
        boolean isNightMode = PluginRegistry2.getInfo(AppContext.getContext()).mode == 2;
        // Unlike showVideoAd, this passes getAdMode(false), a null recall field and click "0", and
        // it tracks before logging.
        AdTracker.track(AdAction.SHOW, AdDetailType.NOVELDETAIL, AdShelfItemType.VIDEO, AdTracker.getSessionId(), isNightMode ? "0" : "1", AdPolicy.getAdMode(false) + "", null, "0");
        ActivityHolder.logEvent("novel", "show", "afd", "720", "", adItem.adId, CollectionUtils.getTagForUrl(adItem.adId));
    }
}
