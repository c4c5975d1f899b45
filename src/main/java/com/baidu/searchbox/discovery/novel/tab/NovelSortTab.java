package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.core.app.config.server.url.NetworkUtils;
import novel.core.app.browser.ad.AdDelegateHolder;

public class NovelSortTab extends NovelWebTab {

    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.buildUrl(String.format("%s/category", NetworkUtils.getBaseUrl())));
    }

    public NovelSortTab(Context context) {
        super(context);
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("category", "", "分类页面");
    }
}
