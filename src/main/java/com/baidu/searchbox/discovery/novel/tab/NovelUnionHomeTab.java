package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.core.app.config.server.url.NetworkUtils;
import novel.core.app.browser.ad.AdDelegateHolder;

public class NovelUnionHomeTab extends NovelWebTab {

    public NovelUnionHomeTab(Context context) {
        super(context);
    }

    @Override
    public void onResume() {
        AdDelegateHolder.setNightMode(AppConfig.isNightMode());
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("homepage", "", "联盟home页");
    }

    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.buildUrl(String.format("%s/boxnovel/homepage", NetworkUtils.getUnionBaseUrl())));
    }
}
