/*
 * Applies loaded ad data to the wrapper once ActivityHolder runs it. It stores the data, rebuilds
 * it with the layout's type and value, caches it under the page id, then tells the wrapper the ad
 * is ready.
 */
package novel.ad.view;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import app.novel.sdk.reader.view.NovelLog;
import app.novel.util.NovelUtils;

public class ShowAdRunnable implements Runnable {
    public final AdDataCallback owner;
    public final NoAdDataInfo adData;

    public ShowAdRunnable(AdDataCallback owner, NoAdDataInfo adData) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public void run() {
        RewardVideoAdWrapper.setAdData(owner.owner, adData);
        // With no layout, buildAdItem gets null type and value; its result replaces the raw data
        // stored on the line before.
        RewardVideoAdWrapper.setAdData(owner.owner, NovelUtils.buildAdItem(RewardVideoAdWrapper.getAdData(owner.owner), RewardVideoAdWrapper.getAdLayout(owner.owner) != null ? RewardVideoAdWrapper.getAdLayout(owner.owner).type : null, RewardVideoAdWrapper.getAdLayout(owner.owner) != null ? RewardVideoAdWrapper.getAdLayout(owner.owner).value : null));
        // The page cache is skipped when the page id is null or empty, but onAdReady still runs.
        if (!TextUtils.isEmpty(RewardVideoAdWrapper.getPageId(owner.owner))) {
            AdCache cache = AdCache.getInstance();
            String pageId = RewardVideoAdWrapper.getPageId(owner.owner);
            NoAdDataInfo currentAdData = RewardVideoAdWrapper.getAdData(owner.owner);
            ConcurrentHashMap<String, NoAdDataInfo> pageAdMap = cache.pageAdMap;
            if (pageAdMap != null) {
                pageAdMap.put(pageId, currentAdData);
            }
            if (RewardVideoAdWrapper.isAdShown(owner.owner)) {
                // The assignment inside the log call sets the cache's current page id, so removing
                // the log would drop that update.
                NovelLog.log("bannerals", "setCurPageId = " + (AdCache.getInstance().currentPageId = RewardVideoAdWrapper.getPageId(owner.owner)));
            }
        }
        RewardVideoAdWrapper.onAdReady(owner.owner);
    }
}
