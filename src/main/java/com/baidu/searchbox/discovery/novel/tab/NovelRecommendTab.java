package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.core.app.config.server.url.NetworkUtils;
import novel.core.app.browser.ad.AdDelegateHolder;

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
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.buildUrl(NetworkUtils.getRecommendUrl()));
    }
}
