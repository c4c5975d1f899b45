/*
 * Fixed web tab for the ranking page. Its URL is the network base URL plus "/ranking", passed
 * through ad URL processing and home-page wrapping, and its name comes from the "rank" config key
 * with a built-in fallback.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.task.net.NetworkUtils;
import app.reader.ad.AdDelegateHolder;

public class NovelRankTab extends NovelWebTab {
    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(String.format("%s/ranking", NetworkUtils.getBaseUrl())));
    }

    public NovelRankTab(Context context) {
        super(context);
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("rank", "", "排行页面");
    }
}
