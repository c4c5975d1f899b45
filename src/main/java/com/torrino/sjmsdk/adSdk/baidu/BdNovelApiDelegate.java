package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;
import com.baidu.searchbox.novelinterface.info.AdResponse;
import com.baidu.searchbox.novelinterface.info.NovelInfo;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAd;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK as the novel SDK's host: the banner placement ("banner" in sjm_config.json) fills the
 * shelf's ad row. The reader's ad hooks are not answered until the reader's ads join the build.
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

    @Override
    public void onRequestInterstitialAdView(ViewGroup container, NovelInfo novelInfo) {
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
