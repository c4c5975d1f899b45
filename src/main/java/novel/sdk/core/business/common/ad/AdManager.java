/*
 * Each loadAd builds a new ad and info, attaches them to the callback, then starts loading. The
 * callback is also the ad's listener, so it receives the load result.
 */
package novel.sdk.core.business.common.ad;

import com.torrino.sjmsdk.ad.SjmRewardVideoAd;

import novel.sdk.core.ui.reward.callback.AdLoadCallback;
import novel.sdk.reader.ad.core.data.material.AdVideoInfo;

/**
 * Loads the reward videos of the novel SDK: its host, the ad SDK, serves them (placement
 * "reward" of sjm_config.json); the callback hears each event of the ad.
 */
public class AdManager {
    public static final String PLACEMENT = "reward";
    public static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** Loads an ad for the reward (a chapter of the price, or none); the ad waits in the callback's info. */
    public void loadAd(AdLoadCallback callback, int price, String bookId, String chapterId, boolean preload) {
        AdVideoInfo info = new AdVideoInfo();
        SjmRewardVideoAd ad = new SjmRewardVideoAd(callback.activity, PLACEMENT, callback);
        info.playerData = ad;
        // Set before loadAd so that events arriving once loading starts find the new info; a
        // second call replaces it.
        callback.info = info;
        ad.loadAd();
    }
}
