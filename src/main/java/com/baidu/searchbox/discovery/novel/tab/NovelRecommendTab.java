/*
 * Fixed web tab for the recommend page. It loads NetworkUtils.getRecommendUrl() after ad URL
 * processing and home-page wrapping, and takes its name from the "recommend" config key with a
 * built-in fallback.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.task.net.NetworkUtils;
import app.reader.ad.AdDelegateHolder;

public class NovelRecommendTab extends NovelWebTab {
    public NovelRecommendTab(Context context) {
        super(context);
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("recommend", "", "推荐页面");
    }

    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(NetworkUtils.getRecommendUrl()));
    }
}
