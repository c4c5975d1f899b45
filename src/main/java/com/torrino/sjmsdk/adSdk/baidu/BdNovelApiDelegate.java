package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.AdResponse;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAd;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.baidu.searchbox.novelcoreinterface.NovelCoreAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK as the novel SDK's host: the banner placement ("banner" in sjm_config.json) fills the
 * shelf's ad row, and the reward placement ("reward") plays the reward videos the SDK asks for.
 * The reader's other ad hooks are not answered until the reader's ads join the build.
 */
public class BdNovelApiDelegate implements NovelAPIDelegate, SjmBannerAdListener {
    public final Activity activity;

    public BdNovelApiDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestShelfAdView(ViewGroup container) {
        SjmBannerAd banner = new SjmBannerAd(activity, "banner", this);
        banner.setBannerContainer(container);
        banner.loadAD();
    }

    @Override
    public void onRequestBannerAdView(ViewGroup container, NovelInfo novelInfo) {
    }

    /**
     * A reward video asked for (ext info "isShowRVAd"): the "reward" placement plays it over the
     * container's screen, and its reward goes to the novel SDK (NovelCoreAPI.experienceRVAd).
     */
    @Override
    public void onRequestInterstitialAdView(ViewGroup container, NovelInfo novelInfo) {
        Map<String, String> ext = novelInfo == null ? null : novelInfo.getExtInfo();
        if (ext == null || !"true".equals(ext.get("isShowRVAd"))) {
            return;
        }
        Activity screen = container != null && container.getContext() instanceof Activity ? (Activity) container.getContext() : activity;
        final SjmRewardVideoAd[] ad = new SjmRewardVideoAd[1];
        ad[0] = new SjmRewardVideoAd(screen, "reward", new SjmRewardVideoAdListener() {
            @Override
            public void onSjmAdLoaded(String adId) {
                ad[0].showAD();
            }

            @Override
            public void onSjmAdReward(String adId) {
                NovelCoreAPI.experienceRVAd(0);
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
            public void onSjmAdClose() {
            }

            @Override
            public void onSjmAdError(SjmAdError error) {
            }

            @Override
            public void onSjmAdTradeId(String tradeId, String adId, boolean isUseServer) {
            }
        });
        ad[0].loadAd();
    }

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
        return new ArrayList<>();
    }

    /** The novel placement's appsid. */
    @Override
    public JSONObject getSystemIds() {
        JSONObject ids = new JSONObject();
        try {
            ids.put("appsid", BdNovelContextService.appsid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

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
