/*
 * Declares the hooks a host implements and registers through NovelAPI.setDelegate, which stores it
 * in AdDelegateHolder.delegate. The hooks fill given ViewGroup containers with banner,
 * interstitial or shelf ads, take reader enter and quit events with the current NovelInfo, and
 * take impression, countdown-percent, night-mode and background-color notices. The host also
 * returns system ids as a JSONObject.
 */
package com.baidu.searchbox.novelinterface;

import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.info.AdResponse;
import com.baidu.searchbox.novelinterface.info.NovelInfo;

import app.reader.ServiceBase;

import java.util.List;

import org.json.JSONObject;

public interface NovelAPIDelegate extends ServiceBase {
    void onRequestBannerAdView(ViewGroup container, NovelInfo novelInfo);
    void onRequestInterstitialAdView(ViewGroup container, NovelInfo novelInfo);
    void onRequestShelfAdView(ViewGroup container);
    void enterReader(NovelInfo novelInfo);
    void quitReader(NovelInfo novelInfo);
    void onNotifyImpression(ViewGroup container);
    void onPreChapterAdStartCountdown(ViewGroup container,int percent);
    void onExternalNightChanged(boolean isNight);
    void onReaderBackgroundChanged(ViewGroup page, ViewGroup catalog, int color, boolean isNight);

    @Deprecated
    List<AdResponse> onEnterOrRefreshBookStore(List<NovelInfo> novelInfoList);

    /**
     * 返回所需的系统id
     */
    JSONObject getSystemIds();
}
