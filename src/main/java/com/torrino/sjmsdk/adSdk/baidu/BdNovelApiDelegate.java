/*
 * Connects the novel SDK's ad requests to this SDK's placements. Each request builds a fresh ad
 * wrapper, binds it to the container the reader passes, and loads it at once, keeping no reference
 * afterwards. The reader's banner gets a tagged slot inside its container, while the page ad loads
 * straight into its container. Reward videos show as soon as they load. The only held state is the
 * fallback activity; everything else comes per request from the container and the NovelInfo.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.AdResponse;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAd;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.ad.SjmNativeExpressAd;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.baidu.searchbox.novelcoreinterface.NovelCoreAPI;

import app.reader.ad.overlay.BannerAdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK as the novel SDK's host: the banner placement ("banner" in sjm_config.json) fills the
 * shelf's ad row, the reader's bottom banner and the ad of its chapter tails; the native express
 * placement ("native") fills the reader's inside (page) ad, and a request that asks for a reward
 * video ("isShowRVAd") plays the reward placement ("reward"), whose reward starts the reader's
 * reward timer (a video for listening's VIP voices, "from" tts_multi, starts the SDK's trial,
 * NovelCoreAPI.experienceRVAd, instead). A closed banner or inside ad is closed in the reader too.
 */
public class BdNovelApiDelegate implements NovelAPIDelegate, SjmBannerAdListener {
    /**
     * Fallback host; activityOf prefers a container's own Activity context over this one.
     */
    public final Activity activity;

    public BdNovelApiDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestShelfAdView(ViewGroup container) {
        // The shelf banner reports to this delegate itself, whose SjmBannerAdListener callbacks
        // below all do nothing. A new banner is built on every request.
        SjmBannerAd banner = new SjmBannerAd(activity, "banner", this);
        banner.setBannerContainer(container);
        banner.loadAD();
    }

    /** The banner goes into a slot of its own, so the container's own views (a default ad) stay; a new one replaces the last. */
    @Override
    public void onRequestBannerAdView(final ViewGroup container, NovelInfo novelInfo) {
        // A null container leaves nothing to fill, so the request is ignored.
        if (container == null) {
            return;
        }
        // Walks backward so that removeViewAt does not shift indexes still to be checked. Only
        // children tagged SLOT go; for example, children [default, slot] end as [default].
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (SLOT.equals(container.getChildAt(i).getTag())) {
                container.removeViewAt(i);
            }
        }
        // The slot spans the width and wraps its height, so it takes no room until the banner
        // fills it.
        FrameLayout slot = new FrameLayout(container.getContext());
        slot.setTag(SLOT);
        container.addView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // activityOf lets a reader page hosted in another activity load its banner there, rather
        // than in the delegate's own activity.
        SjmBannerAd banner = new SjmBannerAd(activityOf(container), "banner", new ReaderAdListener() {
            @Override
            public void onSjmAdClosed() {
                // Closes the reader's banner only when this container is the one BannerAdManager
                // currently holds. A close from a container the manager no longer holds is
                // ignored.
                if (container == BannerAdManager.getInstance().adView) {
                    NovelCoreAPI.closeBannerAd();
                }
            }
        });
        // The banner binds to the slot, not to the container, which is what lets the next request
        // find it by tag and remove it.
        banner.setBannerContainer(slot);
        banner.loadAD();
    }

    /**
     * A reward video asked for (ext info "isShowRVAd"): the "reward" placement plays it over the
     * container's screen, and its reward goes to the novel SDK (NovelCoreAPI.experienceRVAd).
     */
    @Override
    public void onRequestInterstitialAdView(ViewGroup container, NovelInfo novelInfo) {
        if (container == null) {
            return;
        }
        // A null novelInfo or a null ext map falls through to the native page ad.
        Map<String, String> ext = novelInfo == null ? null : novelInfo.getExtInfo();
        // Only the exact string "true" plays a video; any other value, or no value, also gives the
        // page ad.
        if (ext != null && "true".equals(ext.get("isShowRVAd"))) {
            // A from value of tts_multi selects the listening grant, and any other value selects
            // the reader timer. The return keeps a page ad from loading as well.
            playRewardVideo(activityOf(container), "tts_multi".equals(ext.get("from")));
            return;
        }
        // Unlike the banner's separate slot, this loads into the reader's container itself, and
        // the request object is not kept.
        new SjmNativeExpressAd(activityOf(container), "native", new ReaderAdListener() {
            @Override
            public void onSjmAdShow() {
                // The reader draws its page ad from the container: it draws it again with the ad in.
                NovelCoreAPI.notifyReaderRedrawAd(0);
            }

            @Override
            public void onSjmAdClosed() {
                NovelCoreAPI.closeInterstitialAd();
            }
        }, container).loadAd();
    }

    /** Plays a reward video; its reward starts the reader's reward timer (the ad-free time it earns). */
    void playRewardVideo(Activity host, final boolean listening) {
        // A one-element array lets the anonymous listener reach the ad built on this same line. A
        // plain local could not be referenced inside its own initializer.
        final SjmRewardVideoAd[] video = new SjmRewardVideoAd[1];
        video[0] = new SjmRewardVideoAd(host, "reward", new RewardVideoListener() {
            @Override
            public void onSjmAdLoaded(String adId) {
                // Shows immediately on load, so no app step comes between loading and showing.
                video[0].showAD();
            }

            @Override
            public void onSjmAdReward(String adId) {
                // Each reward callback makes exactly one of the two grant calls, chosen by
                // listening.
                if (listening) {
                    NovelCoreAPI.experienceRVAd(0);
                } else {
                    NovelCoreAPI.startTimerfForRewardVideoAd();
                }
            }
        });
        video[0].loadAd();
    }

    Activity activityOf(View view) {
        // A container whose context only wraps an activity, such as a ContextWrapper, is not an
        // Activity and falls back to the delegate's activity.
        return view.getContext() instanceof Activity ? (Activity) view.getContext() : activity;
    }

    /**
     * Tag marking the frames that onRequestBannerAdView adds, so that only those frames are
     * removed on the next request.
     */
    static final String SLOT = "sjm_reader_ad";

    /** A reader ad's callbacks; those not overridden need nothing. */
    static class ReaderAdListener implements SjmBannerAdListener, SjmNativeExpressAdListener {
        @Override
        public void onSjmAdLoaded() {
        }

        @Override
        public void onSjmAdShow() {
        }

        @Override
        public void onSjmAdClicked() {
        }

        @Override
        public void onSjmAdError(SjmAdError error) {
        }

        @Override
        public void onSjmAdClosed() {
        }
    }

    /**
     * No-op base for reward video callbacks, so playRewardVideo overrides only load and reward;
     * every other event does nothing.
     */
    static class RewardVideoListener implements SjmRewardVideoAdListener {
        @Override
        public void onSjmAdLoaded(String adId) {
        }

        @Override
        public void onSjmAdVideoCached() {
        }

        @Override
        public void onSjmAdShow() {
        }

        @Override
        public void onSjmAdShowError(SjmAdError error) {
        }

        @Override
        public void onSjmAdExpose() {
        }

        @Override
        public void onSjmAdClick() {
        }

        @Override
        public void onSjmAdVideoComplete() {
        }

        @Override
        public void onSjmAdReward(String adId) {
        }

        @Override
        public void onSjmAdClose() {
        }

        @Override
        public void onSjmAdError(SjmAdError error) {
        }

        @Override
        public void onSjmAdTradeId(String tradeId, String adId, boolean isUseServer) {
        }
    }

    /**
     * The reader lifecycle, impression, countdown, night mode and background hooks below need no
     * work from this host.
     */
    @Override
    public void enterReader(NovelInfo novelInfo) {
    }

    @Override
    public void quitReader(NovelInfo novelInfo) {
    }

    @Override
    public void onNotifyImpression(ViewGroup container) {
    }

    @Override
    public void onPreChapterAdStartCountdown(ViewGroup container, int percent) {
    }

    @Override
    public void onExternalNightChanged(boolean isNight) {
    }

    @Override
    public void onReaderBackgroundChanged(ViewGroup page, ViewGroup catalog, int color, boolean isNight) {
    }

    @Override
    public List<AdResponse> onEnterOrRefreshBookStore(List<NovelInfo> novelInfoList) {
        // Returns a new empty list each time, so no book gets an ad response from this host.
        return new ArrayList<>();
    }

    /** The novel placement's appsid. */
    @Override
    public JSONObject getSystemIds() {
        JSONObject ids = new JSONObject();
        try {
            // Reads the static appsid that BdNovelContentAd stores. If that value is null,
            // JSONObject.put removes the key instead, and ids comes back empty.
            ids.put("appsid", BdNovelContextService.appsid);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither occurs with these
            // arguments.
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * These SjmBannerAdListener callbacks serve the shelf banner, and all of them do nothing.
     */
    @Override
    public void onSjmAdLoaded() {
    }

    @Override
    public void onSjmAdShow() {
    }

    @Override
    public void onSjmAdClicked() {
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
    }

    @Override
    public void onSjmAdClosed() {
    }
}
