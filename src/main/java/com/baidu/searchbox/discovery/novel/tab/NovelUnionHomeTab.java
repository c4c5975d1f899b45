/*
 * Fixed web tab for the union home page, at the union base URL plus "/boxnovel/homepage", named
 * from the "homepage" config key. Its onResume does only one thing: it sets the global night mode
 * from AppConfig.isEnabled().
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.task.net.NetworkUtils;
import app.reader.ad.AdDelegateHolder;

public class NovelUnionHomeTab extends NovelWebTab {

    public NovelUnionHomeTab(Context context) {
        super(context);
    }

    @Override
    public void onResume() {
        NightModeUtils.setNightMode(AppConfig.isEnabled());
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("homepage", "", "联盟home页");
    }

    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(String.format("%s/boxnovel/homepage", NetworkUtils.getUnionBaseUrl())));
    }
}
